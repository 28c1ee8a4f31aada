/*
 * Settings screen for the floating speedometer. It shows whether the overlay permission and the
 * accessibility service are granted, and it opens the dialogs for size, opacity, text colour and
 * the apps the overlay appears over. A colour change is written to FloatWindowPrefs and sent to
 * FloatWindowService through notifyPrefChange, so the running overlay redraws at once. The screen
 * also drives the service directly: onPause asks it to stop, and onResume, through
 * refreshPermissionStatus, asks it to start only when the overlay permission is held. Opening the
 * accessibility settings requires an accepted EULA first.
 */
package luo.floatingwindow;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.eula.EulaDialog;

import color.picker.core.ColorChangedListener;
import color.picker.core.ColorSelectedListener;
import color.picker.core.ColorWheel;
import color.picker.core.builder.ColorDialogBuilder;

import luo.digitaldashboardgps.BaseAppCompatActivity;
import luo.digitaldashboardgps_pro.huawei.R;
import luo.floatingwindow.overlay.FloatWindowPermission;

/**
 * Settings activity to enable floating window feature.
 */
public class ActivityFloatingViewPermissions extends BaseAppCompatActivity
{
    private Button enableServiceButton;
    private Button floatingEnabledButton;
    private ImageView floatingEnabledImage;
    private ImageView serviceEnabledImage;

    private LinearLayout appSelectionLayout;
    private LinearLayout sizeLayout;
    private TextView sizeText;
    private LinearLayout opacityLayout;
    private TextView opacityText;
    private LinearLayout colorLayout;
    private TextView colorText;

    private ImageView downloadGameAd0;
    private ImageView gamePicAd0;
    private ImageView downloadGameAd2;
    private ImageView gamePicAd2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_floatingview_permissions);

        // One-time migration: when the legacy flag is set, the saved app selection is replaced by
        // the default map apps and the flag is cleared, so later launches skip this block.
        if (FloatWindowPrefs.hasLegacyPreferences(this))
        {
            List<String> selectApps;
            selectApps = FloatWindowPrefs.getDefaultMapApps();
            FloatWindowPrefs.saveSelectedPackages(this, selectApps);
            FloatWindowPrefs.setLegacyPreferences(this, false);
        }

        floatingEnabledButton = (Button) findViewById(R.id.button_floating_enabled);
        enableServiceButton = (Button) findViewById(R.id.button_enable_service);
        floatingEnabledImage = (ImageView) findViewById(R.id.image_floating_enabled);
        serviceEnabledImage = (ImageView) findViewById(R.id.image_service_enabled);

        // Only requests the overlay permission; the button state and tick image are refreshed by
        // onResume when the user returns from the system screen.
        floatingEnabledButton.setOnClickListener(v ->
                FloatWindowPermission.getInstance().requestPermission(ActivityFloatingViewPermissions.this));

        enableServiceButton.setOnClickListener(v ->
        {
            EulaDialog eulaDialog = new EulaDialog(ActivityFloatingViewPermissions.this);
            boolean eulaAccepted = eulaDialog.isEulaAccepted();
            // The listener is attached before the branch so that, when the EULA has not yet been
            // accepted, the dialog shown below reports its result to it.
            eulaDialog.setListener(new EulaResultListener(ActivityFloatingViewPermissions.this));

            // With the EULA already accepted, the user goes straight to the system accessibility
            // settings and gets a long toast telling them to scroll there for this app.
            if (!eulaAccepted)
            {
                eulaDialog.showDialog();

            } else
            {
                AccessibilitySettingsHelper.getInstance().openAccessibilitySettings(ActivityFloatingViewPermissions.this);
                showScrollFindAppToast();
            }
        });

        appSelectionLayout = (LinearLayout) findViewById(R.id.linear_app_selection);
        appSelectionLayout.setOnClickListener(v ->
        {
            Intent intent = new Intent();

            intent.setClass(ActivityFloatingViewPermissions.this, ActivitySelectApps.class);
            startActivity(intent);
        });

        sizeLayout = (LinearLayout) findViewById(R.id.linear_size);
        sizeText = (TextView) findViewById(R.id.text_overview_size);
        // Size is stored as a scale factor and shown as a whole percentage: a scale of 1.5 gives
        // (int) 150.0 = 150, shown as "150%".
        sizeText.setText(String.valueOf(((int) (FloatWindowPrefs.getSizeScale(this) * 100F))) + "%");
        // A single fragment instance is created here and shown again on every click of the size
        // row.
        SizeDialogFragment sizeDialogFragment = new SizeDialogFragment();
        sizeDialogFragment.setTextInputListener(new TextInputListener()
        {
            @Override
            public void onTextEntered(String theText)
            {
                // The label only mirrors the entered text; on cancel it is rebuilt from the stored
                // scale instead, so it matches what is saved.
                sizeText.setText(theText + "%");
            }

            @Override
            public void onCancel()
            {
                sizeText.setText(String.valueOf(((int) (FloatWindowPrefs.getSizeScale(ActivityFloatingViewPermissions.this) * 100F))) + "%");
            }
        });
        sizeLayout.setOnClickListener(v -> sizeDialogFragment.show(getFragmentManager(), "dialog_size"));

        opacityLayout = (LinearLayout) findViewById(R.id.linear_opacity);
        opacityText = (TextView) findViewById(R.id.text_overview_opacity);
        // Unlike size, opacity is stored as a percentage already and is shown without scaling.
        opacityText.setText(String.valueOf(FloatWindowPrefs.getOpacity(this)) + "%");
        OpacityDialogFragment opacityDialogFragment = new OpacityDialogFragment();
        opacityDialogFragment.setTextInputListener(new TextInputListener()
        {
            @Override
            public void onTextEntered(String theText)
            {
                opacityText.setText(theText + "%");
            }

            @Override
            public void onCancel()
            {
                opacityText.setText(String.valueOf(FloatWindowPrefs.getOpacity(ActivityFloatingViewPermissions.this)) + "%");
            }
        });
        opacityLayout.setOnClickListener(v -> opacityDialogFragment.show(getFragmentManager(), "dialog_opacity"));

        colorLayout = (LinearLayout) findViewById(R.id.linear_color);
        colorText = (TextView) findViewById(R.id.text_overview_color);
        int textColor = FloatWindowPrefs.getTextColor(this);
        colorText.setTextColor(textColor);
        // Colour is shown as its ARGB hex value; for opaque red, toHexString gives "ffff0000" and
        // upper-casing the whole string gives "0XFFFF0000".
        colorText.setText(("0x" + Integer.toHexString(textColor)).toUpperCase());
        colorLayout.setOnClickListener(v ->
        {
            // The colour at the moment the dialog opens is kept so Cancel can restore it, because
            // the selection listener below saves every picked colour at once.
            int oldTextColor = FloatWindowPrefs.getTextColor(this);
            ColorDialogBuilder dialogBuilder = ColorDialogBuilder.create(this);
            dialogBuilder.setTitle(R.string.color);
            dialogBuilder.initialColor(oldTextColor);
            dialogBuilder.wheelType(ColorWheel.WheelType.FLOWER);
            dialogBuilder.density(12);
            dialogBuilder.setOnColorChangedListener((ColorChangedListener) color ->
            {
            });

            // 确定按钮
            dialogBuilder.setPositiveButton(android.R.string.ok, (dialogColor, value, swatches) ->
            {

            });

            // Cancel undoes the live preview: it saves the original colour again, tells the
            // service to reload its preferences and resets the label.
            dialogBuilder.setNegativeButton(android.R.string.cancel, (dialogColor, value) ->
            {
                // 恢复原来文字颜色
                FloatWindowPrefs.saveTextColor(this, oldTextColor);
                FloatWindowService.notifyPrefChange(this);
                colorText.setTextColor(oldTextColor);
                colorText.setText(("0x" + Integer.toHexString(oldTextColor)).toUpperCase());

            });

            // 选择颜色
            dialogBuilder.setOnColorSelectedListener((ColorSelectedListener) color ->
            {
                // Each selection is saved and sent to the running overlay right away, which gives
                // a live preview; OK has nothing left to do.
                FloatWindowPrefs.saveTextColor(this, color);
                FloatWindowService.notifyPrefChange(this);
                colorText.setTextColor(color);
                colorText.setText(("0x" + Integer.toHexString(color)).toUpperCase());
            });

            dialogBuilder.build().show();
        });


        downloadGameAd0 = (ImageView) findViewById(R.id.download_game_ad_0);
        gamePicAd0 = (ImageView) findViewById(R.id.game_pic_ad_0);
        downloadGameAd2 = (ImageView) findViewById(R.id.download_game_ad_2);
        gamePicAd2 = (ImageView) findViewById(R.id.game_pic_ad_2);

        // Two promoted games, each with a download button and a picture that both open the same
        // store page.
        downloadGameAd0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openStoreUrl("https://play.google.com/store/apps/details?id=luo.cookieblastmania");
            }
        });

        gamePicAd0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openStoreUrl("https://play.google.com/store/apps/details?id=luo.cookieblastmania");
            }
        });


        downloadGameAd2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openStoreUrl("https://play.google.com/store/apps/details?id=luo.uforaider");
            }
        });

        gamePicAd2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openStoreUrl("https://play.google.com/store/apps/details?id=luo.uforaider");
            }
        });

    }


    /**
     * Let's stop the service when the activity pauses.
     * This will remove notification as well.
     */
    @Override
    protected void onPause()
    {
        //被覆盖后，隐藏悬浮窗
        FloatWindowService.startService(this, false);

        // The stop request goes out before super.onPause; in the service it hides the view, stops
        // location updates and removes the notification.
        super.onPause();
    }


    /**
     * Let's update the screen to show current status.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Permission state can change while this screen is in the background, so it is read again
        // on every resume.
        refreshPermissionStatus();
    }

    private void openStoreUrl(String Url)
    {
        // Opens the store page in whatever app handles ACTION_VIEW for the parsed URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Url));
        startActivity(intent);
    }

    /**
     * Check the current permission status, update the screen and start services if necessary.
     */
    private void refreshPermissionStatus()
    {
        boolean hasPermission = FloatWindowPermission.getInstance().checkPermission(this);
        // Each request button is disabled once its permission is granted, and its image switches
        // between the green tick and the red cross.
        floatingEnabledButton.setEnabled(!hasPermission);
        floatingEnabledImage.setImageResource(hasPermission ? R.drawable.ic_done_green_40dp : R.drawable.ic_cross_red_40dp);

        boolean serviceEnabled = AccessibilitySettingsHelper.getInstance().isAccessibilityServiceEnabled(this);
        enableServiceButton.setEnabled(!serviceEnabled);
        serviceEnabledImage.setImageResource(serviceEnabled ? R.drawable.ic_done_green_40dp : R.drawable.ic_cross_red_40dp);

        // With permission the service is asked to start, undoing the stop request sent in onPause;
        // without it a stop request is sent.
        FloatWindowService.startService(this, hasPermission);
    }

    final void showScrollFindAppToast()
    {
        Toast toast = new Toast(getApplicationContext());
        View view = LayoutInflater.from(this).inflate(R.layout.toast_scroll_find_app, null);
        TextView gravityScrollFindApp = (TextView) view.findViewById(R.id.scroll_find_app_text);
        Resources resources = getResources();
        // The app name is wrapped in quotes and bold HTML tags, inserted into the scroll_find_app
        // format string and rendered with Html.fromHtml.
        String appName = "<b>" + "\"" + resources.getString(com.huawei.hms.pay.R.string.app_name) + "\"" + "</b>";
        gravityScrollFindApp.setText(Html.fromHtml(String.format(resources.getString(R.string.scroll_find_app), appName)));

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        // The toast sits at the bottom edge and stretches across the full width.
        toast.setGravity(
                //默放置在放置对象的底部。
                Gravity.BOTTOM |
                        //如果方向是水平的，则平放以填充可用空间。
                        Gravity.FILL_HORIZONTAL,
                0,
                0);
        toast.show();
    }


}
