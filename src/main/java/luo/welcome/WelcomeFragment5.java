/*
 * Intro slide that only inflates its welcome layout without attaching it, so the intro pager adds
 * the returned view; it keeps no state and sets no listeners.
 */
package luo.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import luo.digitaldashboardgps_pro.huawei.R;

public class WelcomeFragment5 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_welcome_fragment5, container, false);

        return rootView;
    }
}
