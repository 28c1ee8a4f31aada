/*
 * Supplies a Clock to Dagger. create stores a StorageModule and a Provider of SystemTimeSource.
 * Each get asks the provider for a time source and passes it to the module's provideClock. A null
 * result is rejected by Preconditions.checkNotNull, whose message comes from decrypt. The static
 * counter fields are rewritten on each call and stay within 0 to 127.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleProvidesFactory implements Factory<Clock> {
    private final StorageModule component;
    private final Provider<SystemTimeSource> provider;

    private static long key = -3103600367945885825L;
    private static int counter;
    private static int tempCounter = 1;

    private ModuleProvidesFactory(StorageModule component, Provider<SystemTimeSource> provider) {
        this.component = component;
        this.provider = provider;
    }

    // Decrypts a string; the first four decrypted chars form the key stream and are dropped.
    private static String decrypt(String str) {
        Object obj = str;
        if (str != null) {
            tempCounter = (counter + 69) % 128;
            if (tempCounter % 2 == 0) {
                obj = str.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                obj = str.toCharArray();
            }
            counter = (tempCounter + 13) % 128;
        }
        char[] decrypted = KeyDecryptor.shuffle(key, (char[]) obj);

        // The loop never rewrites positions 0 to 3, so they act as a repeating key. For example,
        // position 5 is XORed with decrypted[1] and with key times 1. The char cast then cuts the
        // value to its low 16 bits.
        for (int i = 4; i < decrypted.length; i++) {
            decrypted[i] = (char) (decrypted[i] ^ (((i - 4) * key) ^ decrypted[i % 4]));
        }
        // The four key chars are dropped, so the result is four chars shorter than the shuffled
        // array.
        return new String(decrypted, 4, decrypted.length - 4);
    }

    public static ModuleProvidesFactory create(StorageModule component, Provider<SystemTimeSource> provider) {
        ModuleProvidesFactory moduleProvidesFactory = new ModuleProvidesFactory(component, provider);
        tempCounter = (counter + 67) % 128;
        return moduleProvidesFactory;
    }

    @Override
    public final Clock get() {
        tempCounter = (counter + 47) % 128;
        Clock clock = (Clock) Preconditions.checkNotNull(this.component.provideClock((SystemTimeSource) this.provider.get()), decrypt("").intern());
        tempCounter = (counter + 15) % 128;
        return clock;
    }
}
