/*
 * Inflates dialog_opacity and binds its seek bar and number field through PercentControls,
 * starting from the stored opacity. OK takes the value from the seek bar, saves it, tells
 * FloatWindowService to reload, and passes the percent as text to the optional listener. Cancel
 * only informs the listener.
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
 * Dialog that sets the overlay opacity in percent (10-100); OK saves it and pushes it to the
 * running overlay.
 */
public class OpacityDialogFragment extends DialogFragment
{
    TextView percentText;
    EditText percentEditText;
    SeekBar percentSeekbar;
    private TextInputListener listener;

    public void setTextInputListener(TextInputListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_opacity, null);
        ButterKnife.bind(this, view);
        PercentControls.bind(percentSeekbar, percentEditText, 10, 100, FloatWindowPrefs.getOpacity(getActivity()));
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                {
                    // The value comes from the seek bar, not the text field, so typed input is
                    // already clamped: typing 150 saves 100.
                    int percent = PercentControls.value(percentSeekbar, 10);
                    FloatWindowPrefs.saveOpacity(getActivity(), percent);
                    // The notification comes after the save, so the service reads the new opacity.
                    FloatWindowService.notifyPrefChange(getActivity());
                    // The listener is optional; without one, OK still saves and notifies.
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
