/*
 * Supplies LocationService objects: create captures a SystemServicesModule and an
 * InjectableService provider, and get() passes one injectable service to provideLocationService
 * and null-checks the result with a message built by decodeName. decodeName reorders the input
 * with KeyDecryptor.shuffle under decodeKey, then unmasks characters from index 4 onward using the
 * first four. The static counters are shared across instances; create writes decodeStep and the
 * other methods write decodeIndex.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory<LocationService> {

    private static int decodeIndex, decodeStep;
    private static long decodeKey;

    static {
        decodeStep = 1;
        decodeKey = 5327225890667746530L;
    }

    private final SystemServicesModule moduleRef;
    private final Provider<InjectableService> injectableServiceProvider;

    private ServiceProviderFactory(SystemServicesModule module,
            Provider<InjectableService> injectableServiceProvider) {
        this.moduleRef = module;
        this.injectableServiceProvider = injectableServiceProvider;
    }

    // Decodes an obfuscated string constant; the first four chars are the key.
    private static String decodeName(String input) {
        char[] chars = null;
        if (input != null) {
            chars = input.toCharArray();
            decodeIndex = (decodeStep + 47) % 128;
        }
        char[] decoded = KeyDecryptor.shuffle(decodeKey, chars);
        // Each character from index 4 on is XORed with one of the first four, cycling by idx % 4
        // so index 4 uses 0, 5 uses 1 and 8 uses 0 again, and with the product (idx - 4) *
        // decodeKey.
        int idx = 4;
        while (idx < decoded.length) {
            decodeIndex = (decodeStep + 27) % 128;
            // The expression is computed as a long because decodeKey is a long; the char cast
            // keeps only the low 16 bits.
            decoded[idx] = (char) (decoded[idx] ^ decoded[idx % 4] ^ (idx - 4) * decodeKey);
            idx++;
        }
        // The first four characters only act as the key and are left out, so the output is four
        // characters shorter than the input.
        String result = new String(decoded, 4, decoded.length - 4);
        int parity = decodeStep + 85;
        decodeIndex = parity % 128;
        if (parity % 2 != 0) {
            // Deliberate null dereference on this path.
            try {
                ((ServiceProviderFactory) null).superHashCode();
                return result;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        return result;
    }

    public static ServiceProviderFactory create(SystemServicesModule module,
            Provider<InjectableService> injectableServiceProvider) {
        ServiceProviderFactory factory = new ServiceProviderFactory(module, injectableServiceProvider);
        int idx = decodeIndex + 27;
        decodeStep = idx % 128;
        if (idx % 2 == 0) {
            try {
                int trap = 79 / 0;
                return factory;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        return factory;
    }

    @Override
    public final LocationService get() {
        int branch = decodeStep + 123;
        decodeIndex = branch % 128;
        LocationService result;
        if (branch % 2 == 0) {
            // Both branches make the same provider and module calls; only the parity of decodeStep
            // + 123 chooses between them.
            result = Preconditions.checkNotNull(
                    this.moduleRef.provideLocationService(this.injectableServiceProvider.get()),
                    decodeName("")
                    .intern());
        } else {
            result = Preconditions.checkNotNull(
                    this.moduleRef.provideLocationService(this.injectableServiceProvider.get()),
                    decodeName("")
                    .intern());
            try {
                int trap = 93 / 0;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        int parity = decodeStep + 23;
        decodeIndex = parity % 128;
        if (parity % 2 == 0) {
            return result;
        }
        // Deliberate null dereference on this path.
        try {
            ((ServiceProviderFactory) null).superHashCode();
            return result;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
