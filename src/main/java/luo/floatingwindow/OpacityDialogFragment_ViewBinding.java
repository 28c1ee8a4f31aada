/*
 * Binds the opacity dialog's percent label, edit field and seek bar from a given root view into
 * that dialog's fields. Each lookup is required, so a missing id fails when the binding is
 * created.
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

public class OpacityDialogFragment_ViewBinding implements Unbinder {
  @UiThread
  public OpacityDialogFragment_ViewBinding(OpacityDialogFragment target, View source) {
    target.percentText = Utils.findRequiredViewAsType(source, R.id.text_percent, "field 'percentText'", TextView.class);
    target.percentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_percent, "field 'percentEditText'", EditText.class);
    target.percentSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_percent, "field 'percentSeekbar'", SeekBar.class);
  }

  /**
   * This does nothing, so the target keeps its view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
