// A replacement for the colour picker dialog of org.xdty.preference (colorpicker), not served here:
// a grid of colour swatches built in code; tapping one reports its colour and closes the dialog.
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

public class ColorPickerDialog extends DialogFragment {
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private OnColorSelectedListener listener;

    /**
     * @param size                SIZE_LARGE or SIZE_SMALL swatches
     * @param backwardsCompatible kept for the call's shape; the swatches look the same either way
     * @param stroke              border width of each swatch, in pixels
     * @param strokeColor         border colour of each swatch
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns,
                                                int size, boolean backwardsCompatible, int stroke, int strokeColor) {
        Bundle args = new Bundle();
        args.putInt("title_id", titleResId);
        args.putIntArray("colors", colors);
        args.putInt("selected_color", selectedColor);
        args.putInt("columns", columns);
        args.putInt("size", size);
        args.putInt("stroke", stroke);
        args.putInt("stroke_color", strokeColor);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int selectedColor = args.getInt("selected_color");
        int stroke = args.getInt("stroke");
        float density = getResources().getDisplayMetrics().density;
        int swatchSize = (int) ((args.getInt("size") == SIZE_LARGE ? 64 : 48) * density);
        int margin = (int) (4 * density);

        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(args.getInt("columns"));
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        for (final int color : args.getIntArray("colors")) {
            GradientDrawable swatchBackground = new GradientDrawable();
            swatchBackground.setShape(GradientDrawable.OVAL);
            swatchBackground.setColor(color);
            swatchBackground.setStroke(stroke, args.getInt("stroke_color"));

            TextView swatch = new TextView(getActivity());
            swatch.setBackground(swatchBackground);
            swatch.setGravity(Gravity.CENTER);
            if (color == selectedColor) {
                // The selected swatch carries a check mark in a colour that shows on it.
                swatch.setText("\u2713");
                swatch.setTextColor(isDark(color) ? Color.WHITE : Color.BLACK);
            }
            swatch.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
                dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatchSize;
            params.height = swatchSize;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title_id"))
                .setView(grid)
                .create();
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }
}
