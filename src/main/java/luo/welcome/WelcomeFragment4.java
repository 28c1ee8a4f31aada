/*
 * Last intro slide; it offers to open the floating-window permission screen. It inflates one
 * layout holding a portrait and a landscape container, each with a button that does the same
 * thing, and shows one container at a time by orientation, with tablets always using the portrait
 * one. Tapping either button starts ActivityFloatingViewPermissions and finishes the host intro
 * activity.
 */
package luo.welcome;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.gps.DeviceUtils;

import luo.digitaldashboardgps_pro.huawei.R;
import luo.floatingwindow.ActivityFloatingViewPermissions;

public class WelcomeFragment4 extends Fragment {

    private LinearLayout portraitContainer;
    private LinearLayout landscapeContainer;
    private Button portraitButton;
    private Button landscapeButton;
    private Resources resources;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the Resources saved in onCreateView, so this runs only after
        // the view was created.
        updateLayout(resources.getConfiguration().orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resources = getResources();
        View rootView = inflater.inflate(R.layout.dialog_manual_floatspeed, container, false);
        portraitContainer = (LinearLayout) rootView.findViewById(R.id.container_portrait);
        landscapeContainer = (LinearLayout) rootView.findViewById(R.id.container_landscape);
        portraitButton = (Button) rootView.findViewById(R.id.go_floatview_setting);
        landscapeButton = (Button) rootView.findViewById(R.id.go_floatview_setting_landscape);
        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatingSettings();
            }
        });
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatingSettings();
            }
        });

        // Sets the visible container once at creation; onConfigurationChanged sets it again after
        // rotation.
        updateLayout(resources.getConfiguration().orientation);

        return rootView;
    }
    private void openFloatingSettings() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityFloatingViewPermissions.class);
        // 结束IntroActivity
        getActivity().startActivity(intent);
        // Finishing the host ends the intro, so leaving the permission screen does not return to
        // the slides.
        getActivity().finish();
    }

    private void updateLayout(int currentOrientation) {
        // Tablets keep the portrait container in either orientation; an orientation that is
        // neither portrait nor landscape leaves visibility as it was.
        if (DeviceUtils.isTablet(getContext())) {
            portraitContainer.setVisibility(View.VISIBLE); landscapeContainer.setVisibility(View.GONE);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitContainer.setVisibility(View.VISIBLE); landscapeContainer.setVisibility(View.GONE);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitContainer.setVisibility(View.GONE); landscapeContainer.setVisibility(View.VISIBLE);
        }
    }
}
