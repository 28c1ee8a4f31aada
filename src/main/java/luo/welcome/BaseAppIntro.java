/*
 * Base for the intro screen that applies the locale at every stage: the base context is wrapped
 * before attach, and the stored locale is applied again on create, configuration change and
 * resume. It also keeps the screen on and registers itself in ActivityStack on create, removing
 * itself on destroy, so a notification tap can find it.
 */
package luo.welcome;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;

import ui.locale.LanguageManager;
import ui.locale.LocaleUtils;

import luo.app.ActivityStack;

public class BaseAppIntro extends AppIntro2 {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.applyLocaleLegacy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LocaleUtils.applyLocaleToActivity(this, LanguageManager.loadLocale(this));
        LanguageManager.applyLocaleLegacy(this);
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
        // Applied before super.onResume, so the locale is set before the screen resumes.
        LanguageManager.applyLocaleLegacy(this);
        super.onResume();
    }
}
