/*
 * Intro slide that only inflates its welcome layout unattached, so the intro pager adds the
 * returned view; it has no state, listeners or setup of its own.
 */
package luo.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import luo.digitaldashboardgps_pro.huawei.R;

public class WelcomeFragment3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_welcome_fragment3, container, false);

        return rootView;
    }
}
