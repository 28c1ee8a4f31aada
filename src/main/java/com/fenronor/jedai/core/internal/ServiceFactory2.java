/*
 * Dagger factory that supplies a Binding built by the module from the ProviderImpl that
 * serviceProvider returns. The result passes through Preconditions.checkNotNull with a message
 * from decodeName. decodeName runs the text through BlockCipher.decryptBlock two chars at a time
 * with four static keys, and the first decrypted char gives the message length. Instances come
 * only from create, because the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory2 implements Factory<Binding> {

    /**
     * keyA to keyD are passed together as the key for every two-char block.
     */
    private static char keyA = 5418;
    private static char keyB = 5636;
    private static char keyC = 8849;
    private static char keyD = 60334;
    private final SingletonBindingModule module;

    private final javax.inject.Provider<ProviderImpl> serviceProvider;
    private static int callCount = 1;
    private static int callIndex = 0;

    private ServiceFactory2(SingletonBindingModule module, Provider<ProviderImpl> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    public static ServiceFactory2 create(SingletonBindingModule module, Provider<ProviderImpl> serviceProvider) {
        ServiceFactory2 factory = new ServiceFactory2(module, serviceProvider);
        int increment = callIndex + 49;
        callCount = increment % 128;
        return factory;
    }

    @Override
    public final Binding get() {
        int nextSaved = callIndex + 25;
        callCount = nextSaved % 128;
        // Every get call asks the module for a Binding, and this class holds no cached copy.
        Binding binding = module.provideBinding(serviceProvider.get());
        // checkNotNull returns the same object or throws NullPointerException carrying the
        // message. The message is computed even when binding is non-null.
        Binding result = Preconditions.checkNotNull(binding, decodeName("").intern());
        int nextSaved2 = callIndex + 33;
        callCount = nextSaved2 % 128;
        boolean notZero2 = nextSaved2 % 2 != 0;
        if (!notZero2) {
            try {
                int x = 76 / 0;
                return result;
            } catch (Throwable t) {
                throw t;
            }
        }
        return result;
    }

    /**
     * Input length must be even, because each pass reads chars i and i+1.
     */
    private static String decodeName(String input) {
        char[] chars = null;
        if (input != null) {
            int next = callIndex + 111;
            callCount = next % 128;
            chars = input.toCharArray();
            if (next % 2 == 0) {
                ((ServiceFactory2) null).hashCode();
            }
        }
        char[] result = new char[chars.length];
        char[] block = new char[2];
        int i = 0;
        boolean hasWork = i < chars.length;
        while (hasWork) {
            int next = callIndex + 95;
            callCount = next % 128;
            block[0] = (char) chars[i];
            block[1] = (char) chars[i + 1];

            // The block is decrypted in place, which is why the result is read back from block.
            BlockCipher.decryptBlock(block, keyA, keyB, keyC, keyD);

            result[i] = block[0];
            result[i + 1] = block[1];
            i += 2;
            hasWork = i < chars.length;
        }
        // the first decoded char holds the length of the text
        int length = result[0];
        // For example, if result[0] is 5, the text is result[1] through result[5]. The length must
        // not exceed chars.length-1.
        return new String(result, 1, length);
    }
}
