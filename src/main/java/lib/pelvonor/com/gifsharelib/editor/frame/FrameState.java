package lib.pelvonor.com.gifsharelib.editor.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseEditMode;

public abstract class FrameState extends BaseEditMode {
   
    // Brush and border texture actions keep their own label and frames.
    String label;
    String brushLabel;
  

   
    private List<Bitmap> frames;
    private List<Bitmap> brushFrames;
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private int frameWidth;
    protected  int[] colors;
    private int height;
    int frameIndex = 0;
    private int duration;
    int repeat = 1;
    private String text;
    private int speed ;
     
     
     
     public FrameState setText2(String text) {
      this.text = text;
        return this;
    }
      
       
    public void setColors(int colors[]) {
     this.colors=colors;
    }
    public FrameState setFrameWidth(int frameWidth) {
          this.frameWidth = frameWidth;
        return this ;
    }
     
    
   
     
    private int bitmapCount=0;
    public FrameState saveFrame(Bitmap frameBitmap) {
      CacheFiles.saveFramePng(String.valueOf(bitmapCount),frameBitmap,getTarget().getActivity(),getCachePath());
      bitmapCount++;
        return this;
    }
     
     
     public void recycleFrames(EditorAction currentAction) {
        if(currentAction == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || currentAction == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
               if(brushFrames  != null && brushFrames.size() > 0) {
                  for(int i= 0; i < brushFrames.size(); i++) {
                      brushFrames.get(i).recycle();
                  }
                  brushFrames.clear();
               }
        } else {
         if(frames  != null && frames.size() > 0) {
            for(int i= 0; i < frames.size(); i++) {
                frames.get(i).recycle();
            }
            frames.clear();
         }
        }
       
    }
    
    
    public boolean setLabel(String label) {
        if(getTarget().getAction() == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || getTarget().getAction() == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
           if( brushLabel != null && brushLabel.equals(label)) return false;
            brushLabel = label;
          } else {
            if( this.label != null && this.label.equals(label)) return false;
             this.label = label;
          }
       
        return true;
    }
    
    public List<Bitmap> getFrames(EditorAction currentAction) {
       if(currentAction == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || currentAction == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
           return brushFrames; 
       } else {
        return frames;
       }
      
    }
    
    
    
    
    public FrameState setBaseBitmap(Bitmap  baseBitmap) {
      this.baseBitmap = baseBitmap;
        return this;
    }
    public void setHeight(int height) {
       this.height=height;
    }
    
    public FrameState setOverlayBitmap(Bitmap overlayBitmap) {
         this.overlayBitmap = overlayBitmap;
        return this;
    }
    public void setFrameIndex(int index) {
       this.frameIndex = index;
    }
     
    public FrameState addFrame(Bitmap bitmap) {
       if(getTarget().getAction() == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || getTarget().getAction() == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
          if(brushFrames == null) brushFrames = new ArrayList<Bitmap>();
          brushFrames.add(bitmap);
       } else {
        if(frames == null) frames = new ArrayList<Bitmap>(); 
        frames.add(bitmap);
       }
        return this;
    }

   

    public void setDuration(int duration) {
      this.duration  = duration;
    }

    public void setRepeat(int r) {
        repeat = r;
}

   
    public FrameState setSpeed(int speed) {
       this.speed = speed;
        return this;
    }
    
   
     

   

    public void clearCache() {
        bitmapCount = 0;
        File filsDir = CacheFiles.clearDirectory(getActivity(), getCachePath(), null);
        if(filsDir != null && filsDir.exists())
            filsDir.delete();
    }
    
    
    public String getCachePath() {
       
        return "animf/"+getTarget().getId();
    }

    public String getBrushLabel() {   
       
        return brushLabel;
    }

    public Bitmap getBaseBitmap() {
        if(getTarget().getAction() == EditorAction.ANIMATION_ADD) {
            File cFile = CacheFiles.getJpgFile(getTarget().getActivity(), "0", getCachePath());
            if(cFile != null && cFile.exists()) {
                return BitmapFactory.decodeFile(cFile.getAbsolutePath(), CacheFiles.decodeOptions);
            }
            return CacheFiles.loadPngBitmap( getTarget().getActivity(),  "0",  getCachePath());
        } else {
          return  baseBitmap;
        }
    }
     
    

   

    public int getFrameWidth() {
       
        return frameWidth;
    }

    public int[] getColors() {
       
        return colors;
    }

   

    public Bitmap getOverlayBitmap() {
       
        return overlayBitmap;
    }

    public int getHeight() {
       
        return height;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public int getDuration() {
       
        return duration;
    }
 

    public int getRepeat() {
       
        return repeat ;
    }
    
    public String getText() {
        
        return text;
    }

    public String getLabel() {
       
        return label;
    }
    
    public int getSpeed() {
       
        return speed;
    }
    
    public void release() {
         if(getTarget().getAttachment() != null) {
          getTarget().getActivity().registry.unregister(getTarget());
        }
        if(frames != null) {
           for(Bitmap bmp : frames) {
               bmp.recycle();
          }
          frames.clear();
          frames = null; 
       }
        if(brushFrames != null) {
           for(Bitmap bmp : brushFrames) {
               bmp.recycle();
           }
           brushFrames.clear();
           brushFrames =null; 
        }
        if(baseBitmap != null) {
           baseBitmap.recycle();
            baseBitmap = null;
        }
    }
}
