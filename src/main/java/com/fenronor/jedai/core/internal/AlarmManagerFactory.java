/*
 * Supplies an AlarmManager to Dagger by passing the Context from the injected provider to the
 * module's provideAlarmManager and requiring a non-null result. Instances come from create, since
 * the constructor is private, and get repeats the module call each time it is invoked. The message
 * for the null check comes from decodeString. The static counters stateIndex and xorKey are shared
 * by all instances and rewritten modulo 128 by create, get and decodeString.
 */
package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmManagerFactory implements Factory<AlarmManager> {
	private final ServiceModule2 module;

	private final Provider<Context> contextProvider;

	private AlarmManagerFactory(ServiceModule2 module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final AlarmManager get() {
		int entry = xorKey + 13;
		stateIndex = entry % 128;
		int entryParity = entry % 2;
		// Preconditions.checkNotNull throws NullPointerException with the decoded message when the
		// module returns null; otherwise the manager comes back as is.
		AlarmManager manager = Preconditions.checkNotNull(
				module.provideAlarmManager(contextProvider.get()), decodeString(243, 18, true, "", 56).intern());
		// State counter check; the failing branch divides by zero.
		int check = stateIndex + 121;
		xorKey = check % 128;
		if ((check % 2 == 0 ? 1 : 0) != 1) {
			return manager;
		}
		int quotient = 30 / 0;
		return manager;
	}
	private static int stateIndex;
	private static int stateSeed = 149;
	private static int xorKey = 1;
	/**
	 * Builds a new factory on each call and advances xorKey from stateIndex before returning it.
	 */
	public static AlarmManagerFactory create(ServiceModule2 module, Provider<Context> contextProvider) {
		AlarmManagerFactory factory = new AlarmManagerFactory(module, contextProvider);
		int step = stateIndex + 85;
		xorKey = step % 128;
		int parity = step % 2;
		return factory;
	}
	// Decodes a string by shifting, rotating and optionally reversing its characters.
	private static String decodeString(int shift, int rotation, boolean reverse, String encoded, int length) {
		int entry = xorKey + 19;
		stateIndex = entry % 128;
		if (entry % 2 != 0) {
			Object absent = null;
			absent.hashCode();
		}
		char[] source = null;
		if (encoded != null) {
			source = encoded.toCharArray();
		}
		// The output always has exactly length chars. Each is source[i] + shift - stateSeed, cut
		// to 16 bits; with shift 243 and stateSeed 149 every char moves up by 94.
		char[] result = new char[length];
		int index = 0;
		while (true) {
			boolean done = index < length ? false : true;
			if (done != true) {
				result[index] = (char) (source[index] + shift);
				int step = xorKey + 97;
				stateIndex = step % 128;
				int parity = step % 2;
				result[index] = (char) (result[index] - stateSeed);
				index = index + 1;
			} else {
				break;
			}
		}
		// Rotates left by rotation places, so length 5 and rotation 2 turns abcde into cdeab;
		// rotation must not exceed length, or split goes negative and arraycopy throws.
		if (rotation > 0) {
			int step = stateIndex + 53;
			xorKey = step % 128;
			int parity = step % 2;
			char[] copy = new char[length];
			System.arraycopy(result, 0, copy, 0, length);
			int split = length - rotation;
			System.arraycopy(copy, 0, result, split, rotation);
			System.arraycopy(copy, rotation, result, 0, split);
		}
		boolean keepOrder = reverse ? false : true;
		// When reverse is true the chars are copied back to front into a new array, which replaces
		// result.
		if (keepOrder != true) {
			int step = stateIndex + 109;
			xorKey = step % 128;
			int parity = step % 2;
			char[] reversed = new char[length];
			int position = 0;
			while (true) {
				boolean finished = position < length ? false : true;
				if (finished != true) {
					int innerStep = xorKey + 19;
					stateIndex = innerStep % 128;
					int innerParity = innerStep % 2;
					reversed[position] = result[length - position - 1];
					position = position + 1;
				} else {
					result = reversed;
					break;
				}
			}
		}
		return new String(result);
	}
}
