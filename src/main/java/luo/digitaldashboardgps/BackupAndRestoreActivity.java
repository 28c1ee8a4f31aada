/*
 * Puts the backup adapter's pages in a ViewPager and links the pager to the tab strip in both
 * directions.
 */
package luo.digitaldashboardgps;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import luo.digitaldashboardgps_pro.huawei.R;
import luo.googledrive.BackupAndRestoreAdapter;
import luo.googledrive.BaseGoolgeDriveActivity;

/**
 * Backup and restore screen: the Google Drive page and the local folder page of
 * BackupAndRestoreAdapter, one tab each.
 */
public class BackupAndRestoreActivity extends BaseGoolgeDriveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_and_restore);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        viewPager.setAdapter(new BackupAndRestoreAdapter(getSupportFragmentManager()));
        // Both listeners are needed. Without this one, swiping would leave the old tab
        // highlighted; without the next one, tapping a tab would not turn the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
