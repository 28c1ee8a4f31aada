/*
 * Dagger factory that obtains a Service2 on each get() call by handing a DeviceMonitor from its
 * provider to SingletonProvidesModule.provideValue, then rejects a null result through
 * Preconditions.checkNotNull with a message built by fix(). The static counters lastIndex and
 * nextIndex are shared by all instances and are stepped on every create(), get() and fix() call,
 * each result reduced modulo 128.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory3 implements Factory<Service2> {
  private static int lastIndex;
  private static long decodeKey = -2201968718451128413L;

  private static int nextIndex = 1;
  private final SingletonProvidesModule component;
  private final Provider<DeviceMonitor> configProvider;

  private ServiceFactory3(SingletonProvidesModule configEndpoint, Provider<DeviceMonitor> monitorProvider) {
    this.component = configEndpoint;
    this.configProvider = monitorProvider;
  }

  private static String fix(String raw) {
    int step = nextIndex + 33;
    lastIndex = step % 128;
    int parity = step % 2;
    char[] data = raw != null ? raw.toCharArray() : null;
    char[] result = KeyDecryptor.shuffle(decodeKey, data);
    char[] decrypted = result;
    // The loop starts at index 4 because the first four chars of the shuffled array act as a
    // repeating mask for the remaining chars and are then left out of the returned string.
    for(int i = 4; (i < decrypted.length); i++) {
      decrypted[i] = (char)(decrypted[i] ^ decrypted[i % 4] ^ (i - 4) * decodeKey);
    }
    String decoded = new String(decrypted, 4, decrypted.length - 4);
    step = nextIndex + 99;
    lastIndex = step % 128;
    if (step % 2 != 0) {
      // Throws a NullPointerException when the step is odd.
      ((ServiceFactory3) null).superHashCode();
      return decoded;
    }
    return decoded;
  }

  public static ServiceFactory3 create(SingletonProvidesModule configEndpoint,
      Provider<DeviceMonitor> monitorProvider) {
    ServiceFactory3 instance = new ServiceFactory3(configEndpoint, monitorProvider);
    int step = lastIndex + 47;
    nextIndex = step % 128;
    int parity = step % 2;

    return instance;
  }

  @Override
  public final Service2 get() {
    int step = nextIndex + 103;
    lastIndex = step % 128;
    int parity = step % 2;
    // If provideValue returns null, the check below turns that into an exception carrying fix()'s
    // message instead of handing null to callers.
    Service2 instance = component.provideValue(configProvider.get());
    String message = fix("").intern();
    Service2 nonNull = Preconditions.checkNotNull(instance, message);
    step = nextIndex + 85;
    lastIndex = step % 128;
    if (step % 2 == 0) {
      return nonNull;
    }
    // Throws an ArithmeticException when the step is odd.
    int i = 0;
    i = 65 / i;
    return nonNull;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
