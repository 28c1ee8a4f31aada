/*
 * Keeps a seek bar and a number field showing the same percent. A SeekBar's progress starts at 0,
 * so it stores the value minus min: with min 10 and max 100 the bar runs from 0 to 90, and
 * progress 40 means 50. bind sets that range, clamps the starting value and wires each control to
 * update the other, and value reads the result back.
 */
package luo.floatingwindow;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Keeps a percent seek bar (offset by its minimum) and its number field in step.
 */
class PercentControls
{
    static void bind(SeekBar seekBar, EditText editText, int min, int max, int current)
    {
        seekBar.setMax(max - min);
        seekBar.setProgress(Math.max(min, Math.min(max, current)) - min);
        // Shows the clamped value, not the raw one: a stored 300 with max 200 shows 200.
        editText.setText(String.valueOf(value(seekBar, min)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
            {
                // Only user drags write the field. Progress set by the text watcher arrives with
                // fromUser false and is skipped, which stops the two listeners from calling each
                // other in a loop.
                if (fromUser)
                {
                    editText.setText(String.valueOf(progress + min));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar)
            {
            }
        });
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    // Typed numbers are clamped before they move the bar; for example, 5 with min
                    // 10 sets progress 0, while the field keeps the typed text. Empty or
                    // non-numeric text throws NumberFormatException and leaves the bar as it was.
                    seekBar.setProgress(Math.max(min, Math.min(max, Integer.parseInt(s.toString()))) - min);
                } catch (NumberFormatException e)
                {
                }
            }
        });
    }

    static int value(SeekBar seekBar, int min)
    {
        return seekBar.getProgress() + min;
    }
}
