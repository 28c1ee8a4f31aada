package com.fenronor.jedai.core.api;

import android.content.Context;
import android.util.Log;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEventListener;

/**
 * Entry point of the SDK for the host app. Hands each call on to {@link JedAIApiWrapperThreadSafe}.
 * The SDK is created once both the context and the API key are given; while it cannot be created,
 * {@link #getInstance()} answers null.
 */
public final class JedAI {
    private static final String TAG = "JedAI";
    private static boolean contextSet;
    private static boolean keySet;
    private static JedAI instance;

    private final JedAIApiInternal api;

    private JedAI(JedAIApiInternal api) {
        this.api = api;
    }

    public static synchronized JedAI getInstance() {
        return instance;
    }

    public static synchronized void setup(Context context) {
        try {
            JedAIApiWrapperThreadSafe.initialize(context, context.getPackageName());
            contextSet = true;
            create();
        } catch (Throwable e) {
            Log.w(TAG, "SDK cannot be set up", e);
        }
    }

    public static synchronized void setApiKey(String apiKey) {
        try {
            JedAIApiWrapperThreadSafe.setSdkKey(apiKey);
            keySet = true;
            create();
        } catch (Throwable e) {
            Log.w(TAG, "SDK cannot be set up", e);
        }
    }

    /** Creates the SDK once context and key are both set, so that its start-up reads both. */
    private static void create() {
        if (instance == null && contextSet && keySet) {
            instance = new JedAI(JedAIApiWrapperThreadSafe.getInstance());
        }
    }

    public void start() {
        api.start();
    }

    public void stop() {
        api.stop();
    }

    public void registerEvents(JedAIEventListener listener, EventConfig config) {
        api.registerEvents(listener, config);
    }
}
