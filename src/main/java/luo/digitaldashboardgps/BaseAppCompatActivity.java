package luo.digitaldashboardgps;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import ui.locale.LanguageManager;
import ui.locale.LocaleUtils;

import luo.app.ActivityStack;

public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here makes resources resolve in the chosen language before any layout is
        // inflated.
        super.attachBaseContext(LanguageManager.wrapContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the locale, so it is applied again.
        LanguageManager.applyLocaleLegacy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LocaleUtils.applyLocaleToActivity(this, LanguageManager.loadLocale(this));
        LanguageManager.applyLocaleLegacy(this);
        // Paired with removeActivity in onDestroy; every pushed activity must be removed.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Applied before super.onResume so the chosen language is in place when the screen
        // resumes.
        LanguageManager.applyLocaleLegacy(this);
        super.onResume();
    }
}
