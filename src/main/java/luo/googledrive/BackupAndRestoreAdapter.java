/*
 * Supplies a two-page pager with fragments: position 0 gets the Google Drive backup page and
 * position 1 the local backup page. Each page is built on first request and then kept in a map
 * keyed by position, so later requests for that position return the same instance.
 */
package luo.googledrive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.HashMap;

public class BackupAndRestoreAdapter extends FragmentPagerAdapter {
    /**
     * Maps page position to the fragment built for it; entries are only added, never removed, so
     * the adapter keeps each page for its own lifetime.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public BackupAndRestoreAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Checks the cache first; on a miss it builds the page for position 0 or 1, logs which one,
     * and stores it, so a repeat call skips construction.
     */
    private Fragment getOrCreateFragment(int i) {
        Fragment fragment = fragmentCache.get(i);//从缓存中取出碎片
        if (fragment == null) {
            //缓存中没有，新建一个
            switch (i) {
                case 0:
                    fragment = new BackupAndRestoreGoogleDriveFragment();
                    Log.i("fragment", "BackupAndRestoreGoogleDriveFragment");
                    break;
                case 1:
                    fragment = new BackupAndRestoreLocalFragment();
                    Log.i("fragment", "BackupAndRestoreLocalFragment");
                    break;
            }
            //把新建的fragment缓存起来
            fragmentCache.put(i, fragment);
        }
        return fragment;

    }

    @Override
    public Fragment getItem(int i) {
        return getOrCreateFragment(i);
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two cases the factory method builds.
        return 2;
    }
}
