/*
 * Full-screen dialog in which the user types text for a BaseAction and picks its font and color.
 * onViewCreated loads the editor's text, font and color into the field, wires two horizontal
 * pickers whose listeners write each choice to the field and the editor at once, and opens the
 * keyboard; only the done button commits the text. Those listeners read editText, inputMethod and
 * editor through package-private fields, which must be set before any of them fires.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.adapters.ColorPickerAdapter;
import lib.pelvonor.com.gifsharelib.editor.adapters.FontPickerAdapter;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

public class AddTextDialog extends DialogFragment {
    public static final String FRAGMENT_TAG = "m";

    EditText editText;
    InputMethodManager inputMethod;

    private TextView doneButton;

    BaseAction editor;

    /**
     * setEditor can follow show() because show() commits its transaction asynchronously, so the
     * editor is set before onViewCreated reads it; any failure while showing is swallowed and no
     * dialog appears.
     */
    public static void show (BaseAction editor) {
        try {
            AddTextDialog dialog = new AddTextDialog();
            dialog.show(editor.getActivity().getSupportFragmentManager(), FRAGMENT_TAG);
            dialog.setEditor(editor);
        } catch (Throwable t) {}
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window over the whole screen and removes its default background, so
            // only the inflated layout is drawn.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made again by the system (a turn), it has no editor to edit, so it closes.
        if (editor == null) {
            dismiss();
            return;
        }
        editText = (EditText) view.findViewById(ResourceIds.add_text_edit_text);
        Typeface typeface = EditorViews.loadTypeface(editor.getFontId(), getContext());
        editText.setTypeface(typeface);
        // The white set here is replaced below by editor.getColor(); a failure resolving it is
        // ignored.
        try {
            editText.setTextColor(
                    ContextCompat.getColor(getContext(), ColorRes.white));
        } catch (Throwable t) {}

        inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        doneButton = (TextView) view.findViewById(ResourceIds.add_text_done_tv);
        RecyclerView rvFont = (RecyclerView) view.findViewById(ResourceIds.add_text_font_picker_recycler_view);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        rvFont.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFont.setHasFixedSize(true);

        FontPickerAdapter fontAdapter = new FontPickerAdapter(getActivity(), editor);
        fontAdapter.setFontSelectedListener(new FontPickerListener(this));
        rvFont.setAdapter(fontAdapter);

        RecyclerView rvColor = (RecyclerView) view.findViewById(ResourceIds.add_text_color_picker_recycler_view);
        rvColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvColor.setHasFixedSize(true);

        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(getActivity(), editor);
        colorAdapter.setColorSelectedListener(new ColorPickerListener(this));
        rvColor.setAdapter(colorAdapter);

        // Reopening the dialog shows the editor's current text and color.
        editText.setText(editor.getText());
        editText.setTextColor(editor.getColor());
        // Shows the keyboard at once; DoneClickListener hides it through the same
        // InputMethodManager.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // setFocusedByDefault exists only from API 26, so older versions skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            editText.setFocusedByDefault(true);
        }

        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    public void setEditor(BaseAction editor) {
        this.editor = editor;
    }
}
