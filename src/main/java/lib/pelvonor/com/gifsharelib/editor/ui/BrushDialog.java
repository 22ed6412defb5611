/*
 * Bottom sheet where the user sets brush size with a seek bar and brush color from a horizontal
 * color list, both applied to the editor's photo editor. show stores the BaseAction editor, and
 * onViewCreated then wires the views to it. Size changes go from onProgressChanged straight to
 * setBrushSize. Color picks go through a BrushSizeListener, which reads the same editor field
 * through its owner.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.adapters.ColorPickerAdapter;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

public class BrushDialog extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener{


    /**
     * Set in show and read by both this dialog and BrushSizeListener; while it is null, every
     * change is dropped.
     */
    BaseAction editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_brush_dialog , container, false);
    }

    public void  show(FragmentManager manager , String tag,
                      BaseAction editor) {
        // editor is assigned only if super.show returns normally; after a throwable it stays null,
        // and size and color changes are then ignored.
        try {
            super.show(manager, tag);
            this.editor = editor;
        }
        catch (Throwable throwable) {


        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made again by the system (a turn), it has no editor to edit, so it closes.
        if (editor == null) {
            dismiss();
            return;
        }

        SeekBar seekBar=(SeekBar) view.findViewById(ResourceIds.sbSize);
        // Progress changes come back to this dialog, and only onProgressChanged acts on them.
        seekBar.setOnSeekBarChangeListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);

        RecyclerView recyclerView=(RecyclerView)view.findViewById(ResourceIds.brushColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the editor as well; each selection is passed to the listener set on the
        // next line.
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity() , editor);
        colorPickerAdapter.setColorSelectedListener(new BrushSizeListener(this));
        recyclerView.setAdapter(colorPickerAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        // Only the size bar is handled, because the check is made on the bar's id.
        if(seekBar.getId() == ResourceIds.sbSize) {
            if(editor != null) {
                // Progress maps one to one onto brush size, so progress 25 sets size 25; the upper
                // limit is the bar's max from the layout.
                editor.getActivity().photoEditor.setBrushSize(progress);
            }
        }

    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }

}
