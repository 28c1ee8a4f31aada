/*
 * Service base that passes its base context through LanguageManager.wrapContext before attaching
 * it, and refuses binding by returning null from onBind.
 */
package app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ui.locale.LanguageManager;

public class BaseService extends Service {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
