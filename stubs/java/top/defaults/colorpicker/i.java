/*
 * The library's popup opens a PopupWindow centred over a parent view it is handed, while this one
 * shows an AlertDialog built from the context alone, with no anchor view.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the colour picker library's popup (the library can't be had here): a dialog with a
 * ColorPickerView and an ok and a cancel button. Ok reports the picked colour to the observer
 * given to a(b_2) through onProgress; cancel closes the dialog and reports nothing.
 */
public class i {
    private final a_2 builder;

    private i(a_2 builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog.
     */
    public void a(final b_2 observer) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ColorPickerView pickerView = new ColorPickerView(context);
        pickerView.setInitialColor(builder.initialColor);
        pickerView.setEnabledBrightness(builder.enableBrightness);
        pickerView.setShowIndicator(builder.showIndicator);
        final TextView valueView = new TextView(context);
        if (builder.showValue) {
            valueView.setText(hex(builder.initialColor));
            layout.addView(valueView);
        }
        layout.addView(pickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(200 * density)));
        pickerView.subscribe(new b_2() {
            @Override
            public void onProgress(int color) {
                // The palette only reports touches; the pick itself is reported on ok.
            }

            @Override
            public void a(int color, boolean fromUser) {
                valueView.setText(hex(color));
            }
        });
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (observer != null) {
                            observer.onProgress(pickerView.getColor());
                        }
                    }
                })
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    private static String hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * Stand-in for the popup's builder.
     */
    public static class a_2 {
        final Context context;
        int initialColor = 0xFFFFFFFF;
        boolean enableBrightness = true;
        String okTitle = "OK";
        String cancelTitle = "Cancel";
        boolean showIndicator = true;
        boolean showValue = true;

        public a_2(Context context) {
            this.context = context;
        }

        /**
         * Sets the initial colour.
         */
        public a_2 a(int initialColor) {
            this.initialColor = initialColor;
            return this;
        }

        /**
         * Enables the brightness rows of the palette.
         */
        public a_2 b(boolean enableBrightness) {
            this.enableBrightness = enableBrightness;
            return this;
        }

        /**
         * Would enable alpha; the plain picker has no alpha, so this changes nothing.
         */
        public a_2 a(boolean enableAlpha) {
            return this;
        }

        /**
         * Sets the ok button's title.
         */
        public a_2 b(String okTitle) {
            this.okTitle = okTitle;
            return this;
        }

        /**
         * Sets the cancel button's title.
         */
        public a_2 a(String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        /**
         * Shows the ring on the picked colour.
         */
        public a_2 c(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        /**
         * Shows the picked colour's hex value above the palette.
         */
        public a_2 d(boolean showValue) {
            this.showValue = showValue;
            return this;
        }

        public i a() {
            return new i(this);
        }
    }

    /**
     * Stand-in for the picker's colour observer.
     */
    public interface b_2 {
        /**
         * Receives the colour picked with the ok button.
         */
        void onProgress(int color);

        /**
         * Receives each colour touched on the palette while picking.
         */
        void a(int color, boolean fromUser);
    }
}
