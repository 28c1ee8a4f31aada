package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SensorManagerFactory implements Factory<SensorManager> {
    private static char keyA = '\u1b19';
    private static int indexA = 1;
    private static char keyB = '\u731f';
    private static char keyC = '\ub3b2';
    private static char keyD = '\uc055';
    private static int indexB;
    private final SystemServicesModule module;
    private final Provider<Context> contextProvider;

    private SensorManagerFactory(SystemServicesModule systemServicesModule, Provider<Context> provider) {
        module = systemServicesModule;
        contextProvider = provider;
    }

    private static String decode(String str) {
        char[] charArray = str != null ? str.toCharArray() : null;
        char[] cArr = new char[charArray.length];
        char[] cArr2 = new char[2];
        int i = 0;
        int counter = indexA + 61;
        indexB = counter % 128;
        while (i < charArray.length) {
            int i2 = indexA + 115;
            indexB = i2 % 128;
            cArr2[0] = charArray[i];
            cArr2[1] = charArray[i + 1];
            BlockCipher.decryptBlock(cArr2, keyB, keyD, keyC, keyA);
            cArr[i] = cArr2[0];
            cArr[i + 1] = cArr2[1];
            i += 2;
        }
        return new String(cArr, 1, cArr[0]);
    }

    public static SensorManagerFactory create(SystemServicesModule systemServicesModule, Provider<Context> provider) {
        SensorManagerFactory factory = new SensorManagerFactory(systemServicesModule, provider);
        int i = indexB + 1;
        indexA = i % 128;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return factory;
            } catch (Throwable e) {
                throw e;
            }
        }
        return factory;
    }

    @Override
    public SensorManager get() {
        int i = indexB + 107;
        indexA = i % 128;
        SensorManager manager = (SensorManager) Preconditions.checkNotNull(this.module.provideSensorManager(this.contextProvider.get()), decode("")
            .intern());
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return manager;
    }
}
