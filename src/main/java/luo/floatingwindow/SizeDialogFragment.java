/*
 * Turns the stored scale into a percent and binds the speedometer seek bar and field through
 * PercentControls on a 50-200 range. OK turns the percent back into a scale, saves it and notifies
 * FloatWindowService. The optional listener gets the percent as text on OK, or a cancel call on
 * Cancel.
 */
package luo.floatingwindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Dialog that sets the speedometer size in percent (50-200); OK saves it as a scale and pushes it
 * to the running overlay. The limit row stays hidden: there is no limit overlay.
 */
public class SizeDialogFragment extends DialogFragment
{
    TextView percentTextLimit;
    EditText percentEditTextLimit;
    SeekBar percentSeekbarLimit;
    TextView percentTextSpeedometer;
    EditText percentEditTextSpeedometer;
    SeekBar percentSeekbarSpeedometer;
    private TextInputListener listener;

    public void setTextInputListener(TextInputListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_size, null);
        ButterKnife.bind(this, view);
        // Scale to percent with rounding: 1.25 gives 125, and a stored 3.0 gives 300, which bind
        // clamps to 200.
        int current = Math.round(FloatWindowPrefs.getSpeedometerScale(getActivity()) * 100f);
        PercentControls.bind(percentSeekbarSpeedometer, percentEditTextSpeedometer, 50, 200, current);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                {
                    // The minimum must match the 50 passed to bind, or the offset is wrong;
                    // progress 100 reads as 150 percent.
                    int percent = PercentControls.value(percentSeekbarSpeedometer, 50);
                    // Dividing by 100f keeps the fraction, so 150 percent saves 1.5, while integer
                    // division would save 1.
                    FloatWindowPrefs.saveSpeedometerScale(getActivity(), percent / 100f);
                    // The notification comes after the save, so the running overlay picks up the
                    // new scale.
                    FloatWindowService.notifyPrefChange(getActivity());
                    if (listener != null)
                    {
                        listener.onTextEntered(String.valueOf(percent));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                {
                    if (listener != null)
                    {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
