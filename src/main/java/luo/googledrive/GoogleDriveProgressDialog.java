/*
 * Dialog for Google Drive backup and restore progress, inflated from dialog_google_drive. It has a
 * spinner, a numbered horizontal progress bar, a scrollable message, a result line, a title with
 * an icon, and a close button that dismisses the dialog. initView runs from the constructor, so
 * every setter can be used right after construction. The setters change one view each and are
 * independent; for example, hiding the spinner does not touch the progress bar. show lays the
 * window out full-screen from the bottom after the base show.
 */
package luo.googledrive;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Dialog showing the progress of Google Drive backup and restore
 */

public class GoogleDriveProgressDialog extends Dialog {

    private ProgressBar spinner;
    private NumberProgressBar progressBar; //horizontal progress bar
    private TextView messageView;    // 消息Text
    private TextView resultView;
    private TextView titleView;
    private ImageView titleIcon;    // 图标Image
    private Button closeButton;  // 关闭按钮

    public GoogleDriveProgressDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // 根据XML文件构建视图
        View localView = LayoutInflater.from(context).inflate(R.layout.dialog_google_drive, null);

        LinearLayout mainView = (LinearLayout) localView.findViewById(R.id.dialog_view);
        spinner = (ProgressBar) localView.findViewById(R.id.pb_Circle);
        progressBar = (NumberProgressBar) localView.findViewById(R.id.number_progress_bar);
        messageView = (TextView) localView.findViewById(R.id.tv_msg);
        // A scrolling movement method lets long messages scroll inside the text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        resultView = (TextView) localView.findViewById(R.id.tv_result);
        titleView = (TextView) localView.findViewById(R.id.tv_title);
        titleIcon = (ImageView) localView.findViewById(R.id.title_icon);
        closeButton = (Button) localView.findViewById(R.id.bt_dialog_close);//弹出窗口的关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                dismiss();
            }
        });

        // 定义Dialog布局和参数
        setContentView(mainView, new LinearLayout.LayoutParams(-1, -1));
    }

    public void setMessage(String strMsg) {
        messageView.setText(strMsg);
    }

    public void setResult(String strResult) {
        resultView.setText(strResult);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // These attributes are applied after super.show so they act on the window now on screen.
        // 80 is Gravity.BOTTOM, -1 is MATCH_PARENT, and the decor view gets 15 pixels of top
        // padding.
        localLayoutParams.gravity = 80;
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        getWindow().getDecorView().setPadding(0, 15, 0, 0);
        getWindow().setAttributes(localLayoutParams);
    }

    public void setIcon(int iconResId) {
        titleIcon.setImageResource(iconResId);
    }

    /**
     * GONE removes the title from layout, so the remaining views move up rather than leaving a
     * blank gap.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling the button blocks dismissal through it while an operation is still reporting
     * progress.
     */
    public void setCloseEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public void setCloseText(String strClose) {
        closeButton.setText(strClose);
    }

    /**
     * Only the numbered horizontal bar changes; the spinner's visibility is set separately.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden spinner takes no space in the layout.
     */
    public void setSpinnerVisible(boolean visible) {
        if (visible) {
            spinner.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.GONE);
        }
    }


}
