/*
 * Starts the intro screen, either on demand through startIntro or only once through
 * showWelcomeIfFirstTime, which is guarded by a default-preferences flag.
 */
package luo.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WelcomeLauncher {
    // 可以手动调用
    public static final void startIntro(Context ctx) {
        Intent intent = new Intent(); intent.setClass(ctx, IntroActivity.class);
        ctx.startActivity(intent);
    }

    public static final void showWelcomeIfFirstTime(Context ctx) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = prefs.edit();
        // A missing flag counts as true; it is cleared right after the intro starts, so later
        // calls do nothing until app data is cleared, and commit writes it at once.
        final boolean showForFirstTime = prefs.getBoolean("isShowWelcomeForFirstTime_3", true);
        if (showForFirstTime) {
            startIntro(ctx);
            editor.putBoolean("isShowWelcomeForFirstTime_3", false);
            editor.commit();
        }
    }
}
