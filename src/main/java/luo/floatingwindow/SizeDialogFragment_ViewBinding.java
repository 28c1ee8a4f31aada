/*
 * Binds two groups of three views for the size dialog from a given root view: a label, an edit
 * field and a seek bar for the limit percentage, and the same three for the speedometer
 * percentage.
 */
package luo.floatingwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import luo.digitaldashboardgps_pro.huawei.R;

public class SizeDialogFragment_ViewBinding implements Unbinder {
  @UiThread
  public SizeDialogFragment_ViewBinding(SizeDialogFragment target, View source) {
    // The first group holds the limit controls; ids ending in _limit fill fields ending in Limit.
    target.percentTextLimit = Utils.findRequiredViewAsType(source, R.id.text_percent_limit, "field 'percentTextLimit'", TextView.class);
    target.percentEditTextLimit = Utils.findRequiredViewAsType(source, R.id.edittext_percent_limit, "field 'percentEditTextLimit'", EditText.class);
    target.percentSeekbarLimit = Utils.findRequiredViewAsType(source, R.id.seekbar_percent_limit, "field 'percentSeekbarLimit'", SeekBar.class);
    // The second group holds the speedometer controls. The quoted field name appears in the error
    // raised when a required id is missing.
    target.percentTextSpeedometer = Utils.findRequiredViewAsType(source, R.id.text_percent_speedometer, "field 'percentTextSpeedometer'", TextView.class);
    target.percentEditTextSpeedometer = Utils.findRequiredViewAsType(source, R.id.edittext_percent_speedometer, "field 'percentEditTextSpeedometer'", EditText.class);
    target.percentSeekbarSpeedometer = Utils.findRequiredViewAsType(source, R.id.seekbar_percent_speedometer, "field 'percentSeekbarSpeedometer'", SeekBar.class);
  }

  /**
   * This does nothing, so the target's six fields keep their views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
