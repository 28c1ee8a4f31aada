/*
 * Shows a promotional screen for another game, choosing a portrait or landscape layout from the
 * current orientation. The image button opens that game's store listing through a view intent and
 * then closes this activity.
 */
package luo.digitaldashboardgps;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import luo.digitaldashboardgps_pro.huawei.R;

public class GameActivity extends BaseAppCompatActivity {
    private void setupLayoutForOrientation(int orient) {

        // The value 1 is Configuration.ORIENTATION_PORTRAIT; any other value, including landscape
        // or undefined, gets the landscape layout.
        if (orient == 1) {
            setContentView(R.layout.fragment_welcome_fragment_cookie_blast_mania);
        } else {
            setContentView(R.layout.fragment_welcome_fragment_cookie_blast_mania_land);
        }

        ((ImageView) findViewById(R.id.download_game)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=luo.cookieblastmania"));
                        GameActivity.this.startActivity(browserIntent);
                        // Finishing after starting the viewer means pressing back does not return
                        // to this screen.
                        GameActivity.this.finish();
                    }
                }
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the activity's resources rather than from newConfig, and
        // rebuilds the whole layout for it.
        setupLayoutForOrientation(this.getResources().getConfiguration().orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayoutForOrientation(this.getResources().getConfiguration().orientation);
    }
}
