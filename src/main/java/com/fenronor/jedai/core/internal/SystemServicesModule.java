package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public final class SystemServicesModule {
    private static int counterA;
    private static short[] shortTable;
    private static int seedA = -244567133;
    private static int counterB = 1;
    private static byte[] byteTable = {};
    private static int seedC = 97;
    private static int seedB = -1193749014;

    @Provides
    @Singleton
    public final SensorManager provideSensorManager(Context context) {
        int counter = SystemServicesModule.counterB + 69;
        SystemServicesModule.counterA = counter % 128;
        String serviceName = counter % 2 == 0
                ? decodeString(-98, (byte) -10, 244567248, 1193749022, (short) -42)
                : decodeString(44, (byte) 44, 244567248, 1193749022, (short) 117);
        SensorManager sensorManager = (SensorManager) context.getSystemService(serviceName.intern());
        int refId = SystemServicesModule.counterB + 3;
        SystemServicesModule.counterA = refId % 128;
        if (refId % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
                return sensorManager;
            } catch (Throwable e) {
                throw e;
            }
        }
        return sensorManager;
    }

    private static String decodeString(int i, byte b, int i1, int i2, short s) {
        StringBuilder c = new StringBuilder();
        int i3 = i + seedC;
        int extra = 0;
        boolean z = false;
        if (i3 == -1) {
            z = true;
        }
        if (z) {
            byte[] r4 = SystemServicesModule.byteTable;
            if (r4 != null) {
                i3 = (byte) (r4[SystemServicesModule.seedB + i2] + SystemServicesModule.seedC);
                int r42 = SystemServicesModule.counterA + 25;
                SystemServicesModule.counterB = r42 % 128;
                int unused = r42 % 2;
            } else {
                i3 = (short) (SystemServicesModule.shortTable[SystemServicesModule.seedB + i2] + SystemServicesModule.seedC);
            }
        }
        if (i3 > 0) {
            int start = i2 + i3 - 2 + SystemServicesModule.seedB;
            if (z) {
                int r43 = SystemServicesModule.counterB + 11;
                SystemServicesModule.counterA = r43 % 128;
                int unused = r43 % 2;
                extra = 1;
            }
            int i32 = start + extra;
            char i3r = (char) (i1 + SystemServicesModule.seedA);
            c.append(i3r);
            for (int i4 = 1; i4 < i3; i4++) {
                byte[] r44 = SystemServicesModule.byteTable;
                int next;
                short delta;
                if (r44 != null) {
                    next = i32 - 1;
                    delta = (byte) (r44[i32] + s);
                } else {
                    next = i32 - 1;
                    delta = (short) (SystemServicesModule.shortTable[i32] + s);
                }
                i3r += delta ^ b;
                i32 = next;
                c.append(i3r);
            }
        }
        return c.toString();
    }

    @Provides
    @Singleton
    public final LocationManager provideLocationManager(Context appContext) {
        int counterA = SystemServicesModule.counterA + 23;
        SystemServicesModule.counterB = counterA % 128;
        int unused = counterA % 2;
        LocationManager locationManager = (LocationManager) appContext.getSystemService(
                decodeString(-98, (byte) -126, 244567241, 1193749014, (short) -15).intern());
        int r = SystemServicesModule.counterA + 99;
        SystemServicesModule.counterB = r % 128;
        if (r % 2 != 0) {
            return locationManager;
        }
        try {
            ((SystemServicesModule) null).superHashCode();
            return locationManager;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Provides
    @Singleton
    public final HandlerThread provideHandlerThread() {
        HandlerThread r = new HandlerThread(decodeString(-98, (byte) -84, 244567216, 1193749028, (short) 17).intern());
        int r422 = SystemServicesModule.counterB + 45;
        SystemServicesModule.counterA = r422 % 128;
        int unused = r422 % 2;
        return r;
    }

    @Provides
    @Named("manager")
    @Singleton
    public final Handler provideHandler(HandlerThread handlerThread) {
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        int val1 = SystemServicesModule.counterB + 77;
        SystemServicesModule.counterA = val1 % 128;
        int unused = val1 % 2;
        return handler;
    }

    @Provides
    @Singleton
    public final ReportTracker provideTracker(Context2 context, @Named("main") Handler handler) {
        ReportTracker tracker = new ReportTracker(context, handler);
        int i = SystemServicesModule.counterB + 35;
        SystemServicesModule.counterA = i % 128;
        if (i % 2 != 0) {
            try {
                int unused = 53 / 0;
                return tracker;
            } catch (Throwable e) {
                throw e;
            }
        }
        return tracker;
    }

    @Provides
    @Singleton
    public final LocationService provideLocationService(InjectableService injectableService) {
        int r = SystemServicesModule.counterA + 57;
        SystemServicesModule.counterB = r % 128;
        if (r % 2 == 0) {
            try {
                int unused = 69 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return injectableService;
    }

    @Provides
    public final Collector provideCollector(ConfigStore configStore, Clock2 clock, Logger2 logger2) {
        Collector collector = new Collector(configStore, clock, logger2);
        int r = SystemServicesModule.counterA + 51;
        SystemServicesModule.counterB = r % 128;
        int unused = r % 2;
        return collector;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
