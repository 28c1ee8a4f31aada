package com.selrotor;

import com.selrotor.core.storage.ISharedPreferences;
import com.selrotor.core.util.IContext;

interface PreferencesContext extends IContext {

    /**
     * Get preferences storage.
     *
     * @return preferences.
     */
    ISharedPreferences getPreferences();
}
