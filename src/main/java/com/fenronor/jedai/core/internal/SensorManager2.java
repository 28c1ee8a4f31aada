package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SensorManager2 implements CachedBinding.Listener {
    private static int cycleCount;
    private static int intKey;
    private static long longKey;
    private static char charKey;
    public static final JedAILogger LOG;
    private static int cycleIndex = 1;
    public final PoiStore poiStore;
    private final UploadManager uploadManager;
    public final ReportSender reportSender;
    private final Context context;
    private final LocationPreferences preferences;
    private final DeviceInfoSource deviceInfoSource;
    private final NetworkMonitor networkMonitor;
    public final CachedBinding cachedBinding;
    public final ClockSource configProvider;

    @Inject
    public SensorManager2(Context context, ReportSender reportSender, UploadManager uploadManager, PoiStore poiStore, LocationPreferences preferences, CachedBinding binding, ClockSource configProvider, DeviceInfoSource deviceInfoSource, NetworkMonitor networkMonitor) {
        this.context = context;
        this.reportSender = reportSender;
        this.uploadManager = uploadManager;
        this.poiStore = poiStore;
        this.preferences = preferences;
        this.cachedBinding = binding;
        this.configProvider = configProvider;
        this.deviceInfoSource = deviceInfoSource;
        this.networkMonitor = networkMonitor;
        if (preferences.preferences.getBoolean(LocationPreferences.decodeKey(108, 6, false ,  "", 15 ).intern(), false) && (JedAILocation)LocationSerializer.deserialize(this.preferences.preferences.getString(LocationPreferences.decodeKey(107, 1, true ,  "", 22 ).intern(), null)) == null) {
            this.preferences.preferences.edit().clear().apply();
            LOG.error(decode("",  1912313004, "", "", (char) 0 ).intern());
        }

    }

    @Override
    public final void onVisit(long enterTime, long exitTime, int offset, @Nullable Poi poi, JedAILocation location, boolean silent, String firstLabel, String secondLabel) {
        LOG.fine(decode("",  0, "", "", (char) 0 ).intern(), enterTime, exitTime, poi, location);
        if (location == null) {
            int resId = cycleCount + 119;
            cycleIndex = resId % 128;
            int n = (resId % 2);
            LOG.warning(decode("",  0, "", "", (char) 0 ).intern());
            return;
        }
        long startT = enterTime != 0L ? enterTime + (long)offset : 0L;
        long endT = exitTime != 0L ? exitTime + (long)offset : 0L;
        PoiVisit v = new PoiVisit(enterTime, exitTime, startT, endT, location.getPoint().getLatitude(), location.getPoint().getLongitude(), location.getAltitude(), location.getAccuracy(), poi, firstLabel, secondLabel);
        if (exitTime != 0L) {
            v.visitId = this.poiStore.saveVisit(v);
        }

        this.uploadManager.upload(v);
        if (exitTime != 0L) {
            NetworkMonitor monitor = this.networkMonitor;
            NetworkMonitor.LOG.fine(NetworkMonitor.decode(-85, (byte) 106, -1323326345, -1240472078, (short) 0).intern() );

            monitor.timer.setState(3);
        }

        boolean stillInside = exitTime == 0L;
        boolean locationEnabled = this.configProvider.get().getFenronorDefaultConfig().getOperational().settings.sensors.location.enabled;
        boolean shouldReport;
        if (!silent && locationEnabled) {
            if (!stillInside) {
                // a finished visit is only reported while the app is not in the foreground
                if (AppState.get().foreground) {
                    int resId = cycleCount + 77;
                    cycleIndex = resId % 128;
                    int n = (resId % 2);
                    shouldReport = false;
                } else {
                    int resId = cycleCount + 93;
                    cycleIndex = resId % 128;
                    int n = (resId % 2);
                    shouldReport = true;
                }
            } else {
                shouldReport = true;
            }
        } else {
            shouldReport = false;
        }

        if (!shouldReport) {
            LOG.fine(decode("",  0, "", "", (char) 0 ).intern(), silent, v.visitId, v.rowId);
            return;
        }
        this.reportSender.send(v);
        LOG.fine(decode("",  0, "", "", '\u5136' ).intern(), silent, v.visitId, v.rowId);
    }

    public static String decode(String key, int offset, String seed, String data, char mask) {
        Object keySource = key;
        char[] encoded = (data != null ? data.toCharArray() : null);
        char[] seedChars = (seed != null ? seed.toCharArray() : null);
        if (key != null) {
            int resId = cycleIndex + 119;
            cycleCount = resId % 128;
            if (resId % 2 != 0) {
                keySource = key.toCharArray();
                int trap = 40 / 0;
            } else {
                keySource = key.toCharArray();
            }
        }

        char[] ch = ((char[]) keySource).clone();
        char[] state = seedChars.clone();
        ch[0] ^= mask;
        state[2] = (char)(state[2] + offset);
        int length = encoded.length;
        char[] out = new char[length];
        for(int index = 0; index < length; ++index) {
            KeyMixer.mix(ch, state, index);
            out[index] = (char)((int)(encoded[index] ^ ch[(index + 3) % 4] ^ longKey ^ intKey ^ charKey));
        }

        String result = new String(out);
        int resId = cycleCount + 111;
        cycleIndex = resId % 128;
        int parity = resId % 2;
        return result;
    }

    static void initConstants() {
        charKey = 0 ;
        intKey = -329800106;
        longKey = 0;
    }

    static {
        initConstants();
        LOG = JedAILogger.getLogger(SensorManager2.class);
        int resId = cycleCount + 55;
        cycleIndex = resId % 128;
        int n = (resId % 2);
    }
}
