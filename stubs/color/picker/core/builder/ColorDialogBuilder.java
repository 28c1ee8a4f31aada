// Stand-in for color.picker.core.builder.ColorDialogBuilder (colour picker library, not served):
// an AlertDialog with a row of swatches, the initial colour first and then `density` hues;
// tapping one selects it (changed + selected listeners), OK hands the selection to the positive listener.
package color.picker.core.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import color.picker.core.ColorChangedListener;
import color.picker.core.ColorSelectedListener;
import color.picker.core.ColorWheel;

public class ColorDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private ColorChangedListener changedListener;
    private ColorSelectedListener selectedListener;

    private ColorDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorDialogBuilder wheelType(ColorWheel.WheelType type) {
        return this;
    }

    public ColorDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorChangedListener(ColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        LinearLayout row = new LinearLayout(context);
        addSwatch(row, selectedColor);
        for (int i = 0; i < density; i++) {
            addSwatch(row, Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        }
        builder.setView(row);
        return builder.create();
    }

    private void addSwatch(LinearLayout row, int color) {
        View swatch = new View(context);
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(v -> {
            selectedColor = color;
            if (changedListener != null) changedListener.onColorChanged(color);
            if (selectedListener != null) selectedListener.onColorSelected(color);
        });
        row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
    }
}
