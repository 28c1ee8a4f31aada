/*
 * Supplies a Handler for dependency injection. The create method stores a SystemServicesModule and
 * a HandlerThread provider. Each get call takes a HandlerThread from the provider and has the
 * module build a Handler on it. A null result is rejected by Preconditions.checkNotNull, using a
 * message that decryptString derives from the static keyWords table.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;
import android.os.HandlerThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for creating Handler instance.
 */
public final class HandlerFactory implements Factory<Handler> {
    private static int[] keyWords;
    private final Provider<HandlerThread> handlerThreadProvider;
    private final SystemServicesModule module;


    /**
     * Private, so instances come only from create.
     */
    private HandlerFactory(SystemServicesModule module, Provider<HandlerThread> handlerThreadProvider) {
        this.module = module;
        this.handlerThreadProvider = handlerThreadProvider;
    }

    @Override
    public final Handler get() {
        // A HandlerThread is requested from the provider on every call.
        Handler handler = this.module.provideHandler((HandlerThread) this.handlerThreadProvider.get());
        String message = decryptString(new int[]{}, 56);
        Handler checked = (Handler) Preconditions.checkNotNull(handler, message.intern());
        return checked;
    }

    public static HandlerFactory create(SystemServicesModule module, Provider<HandlerThread> handlerThreadProvider) {
        HandlerFactory factory = new HandlerFactory(module, handlerThreadProvider);
        return factory;
    }


    /**
     * Reads iv two ints at a time and splits each int into its high and low 16-bit chars. Each
     * group of four chars goes through BlockCipher.crypt and fills stream in order. Only the first
     * length chars are returned. crypt is given a clone, so it never receives the static keyWords
     * array itself.
     */
    private static String decryptString(int iv[], int length) {
        char[] buffer = new char[4];
        char[] stream = new char[(iv.length << 1)];
        int[] tempKeyWords = (int[]) keyWords.clone();
        int j = 0;
        while (!(!(j < iv.length))) {
            buffer[0] = (char) (iv[j] >> 16);
            buffer[1] = (char) iv[j];
            buffer[(1 << 1)] = (char) (iv[j + 1] >> 16);
            buffer[3] = (char) iv[j + 1];
            BlockCipher.crypt(buffer, tempKeyWords, false);
            stream[j << 1] = buffer[0];
            stream[(j << 1) + 1] = buffer[1];
            stream[(j << 1) + (1 << 1)] = buffer[(1 << 1)];
            stream[(j << 1) + 3] = buffer[3];
            j += 2;
        }
        return new String(stream, 0, length);
    }

    static {
        keyWords = new int[]{};
    }
}
