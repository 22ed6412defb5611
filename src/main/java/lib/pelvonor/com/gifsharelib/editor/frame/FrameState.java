/*
 * Holds the editing state of one editor layer: text, font, colours, stroke and shine sizes,
 * position, base and overlay bitmaps, and two frame lists. The tool type, either
 * BRUSH_BORDER_COLOR_OR_TEXTURE or CHANGE_BORDER_COLOR_OR_TEXTURE, decides whether a frame or
 * texture goes to the border list or the main list. The tool type comes from the target's
 * getToolType or from the action passed in. saveFrame writes numbered PNGs into a cache directory
 * named after the target's layer id, and clearCache resets the numbering and removes that
 * directory. release recycles the bitmaps and removes the target from the photo editor.
 */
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
   
    // Brush and border texture actions keep their own texture URL and frames.
    String textureUrl;
    /**
     * Used instead of textureUrl while a border tool is active.
     */
    String borderTextureUrl;
  

   
    /**
     * Created on first use by addFrame, so it is null until a frame is added.
     */
    private List<Bitmap> frames;
    private List<Bitmap> borderFrames;
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private int bodyColor;
    /**
     * Stored by reference, so later changes to the caller's array show through getPosition.
     */
    protected  int[] position;
    private int strokeColor;
    int strokeSize = 0;
    private int shineColor;
    /**
     * Starts at 1, unlike strokeSize, which starts at 0.
     */
    int shineSize = 1;
    private String text;
    private int fontId ;
     
     
     
     public FrameState setText(String text) {
      this.text = text;
        return this;
    }
      
       
    public void setPosition(int position[]) {
     this.position=position;
    }
    public FrameState setBodyColor(int bodyColor) {
          this.bodyColor = bodyColor;
        return this ;
    }
     
    
   
     
    /**
     * Index of the next saved frame file; saveFrame writes "0", "1" and so on, and only clearCache
     * resets it.
     */
    private int bitmapCount=0;
    public FrameState saveFrame(Bitmap frameBitmap) {
      // The first save is named "0", which is the name getFrameBitmap reads back for animations.
      CacheFiles.saveFramePng(String.valueOf(bitmapCount),frameBitmap,getTarget().getActivity(),getCachePath());
      bitmapCount++;
        return this;
    }
     
     
     /**
      * Recycles each bitmap before emptying the list; any reference a caller kept from getFrames
      * becomes unusable. The list object itself is kept.
      */
     public void clearFrames(EditorAction currentAction) {
        if(currentAction == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || currentAction == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
               if(borderFrames  != null && borderFrames.size() > 0) {
                  for(int i= 0; i < borderFrames.size(); i++) {
                      borderFrames.get(i).recycle();
                  }
                  borderFrames.clear();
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
    
    
    /**
     * Returns false when the label equals the current texture, so callers can skip a reload; for
     * example, a current value of "wood" and a label of "wood" gives false. A null label is always
     * stored.
     */
    public boolean setTexture(String label) {
        if(getTarget().getToolType() == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || getTarget().getToolType() == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
           if( borderTextureUrl != null && borderTextureUrl.equals(label)) return false;
            borderTextureUrl = label;
          } else {
            if( this.textureUrl != null && this.textureUrl.equals(label)) return false;
             this.textureUrl = label;
          }
       
        return true;
    }
    
    /**
     * Returns the live list, or null if no frame has been added to it yet.
     */
    public List<Bitmap> getFrames(EditorAction currentAction) {
       if(currentAction == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || currentAction == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
           return borderFrames; 
       } else {
        return frames;
       }
      
    }
    
    
    
    
    public FrameState setBaseBitmap(Bitmap  baseBitmap) {
      this.baseBitmap = baseBitmap;
        return this;
    }
    public void setStrokeColor(int strokeColor) {
       this.strokeColor=strokeColor;
    }
    
    public FrameState setOverlayBitmap(Bitmap overlayBitmap) {
         this.overlayBitmap = overlayBitmap;
        return this;
    }
    public void setStrokeSize(int size) {
       this.strokeSize = size;
    }
     
    /**
     * The target's current tool type picks the list, and that list is created on first add.
     */
    public FrameState addFrame(Bitmap bitmap) {
       if(getTarget().getToolType() == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE || getTarget().getToolType() == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE) {
          if(borderFrames == null) borderFrames = new ArrayList<Bitmap>();
          borderFrames.add(bitmap);
       } else {
        if(frames == null) frames = new ArrayList<Bitmap>(); 
        frames.add(bitmap);
       }
        return this;
    }

   

    public void setShineColor(int shineColor) {
      this.shineColor  = shineColor;
    }

    public void setGlowSize(int r) {
        shineSize = r;
}

   
    public FrameState setFont(int fontId) {
       this.fontId = fontId;
        return this;
    }
    
   
     

   

    public void clearCache() {
        bitmapCount = 0;
        // Empties the layer's cache directory, then deletes the directory itself if it still
        // exists.
        File filsDir = CacheFiles.clearDirectory(getActivity(), getCachePath(), null);
        if(filsDir != null && filsDir.exists())
            filsDir.delete();
    }
    
    
    public String getCachePath() {
       
        // A layer id of 4 gives "animf/4".
        return "animf/"+getTarget().getLayerId();
    }

    public String getBorderTexture() {   
       
        return borderTextureUrl;
    }

    public Bitmap getFrameBitmap() {
        // For animations the first frame is read from the cache, trying a JPG named "0" first and
        // then a PNG; other tools return the base bitmap.
        if(getTarget().getToolType() == EditorAction.ANIMATION_ADD) {
            File cFile = CacheFiles.getJpgFile(getTarget().getActivity(), "0", getCachePath());
            if(cFile != null && cFile.exists()) {
                return BitmapFactory.decodeFile(cFile.getAbsolutePath(), CacheFiles.decodeOptions);
            }
            return CacheFiles.loadPngBitmap( getTarget().getActivity(),  "0",  getCachePath());
        } else {
          return  baseBitmap;
        }
    }
     
    

   

    public int getColor() {
       
        return bodyColor;
    }

    public int[] getPosition() {
       
        return position;
    }

   

    public Bitmap getSourceBitmap() {
       
        return overlayBitmap;
    }

    public int getStrokeColor() {
       
        return strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public int getShineColor() {
       
        return shineColor;
    }
 

    public int getShineSize() {
       
        return shineSize ;
    }
    
    public String getText() {
        
        return text;
    }

    public String getTextureUrl() {
       
        return textureUrl;
    }
    
    public int getFontId() {
       
        return fontId;
    }
    
    public void release() {
         // The target is removed from the editor only when it has a view.
         if(getTarget().getView() != null) {
          getTarget().getActivity().photoEditor.removeAction(getTarget());
        }
        if(frames != null) {
           for(Bitmap bmp : frames) {
               bmp.recycle();
          }
          frames.clear();
          // Setting the lists to null lets a later addFrame create fresh ones instead of reusing
          // recycled bitmaps.
          frames = null; 
       }
        if(borderFrames != null) {
           for(Bitmap bmp : borderFrames) {
               bmp.recycle();
           }
           borderFrames.clear();
           borderFrames =null; 
        }
        if(baseBitmap != null) {
           baseBitmap.recycle();
            baseBitmap = null;
        }
    }
}
