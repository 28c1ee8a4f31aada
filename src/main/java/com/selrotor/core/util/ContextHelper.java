/*
 * Keeps an application-level ContextWrapper and an ActivityManager fetched once in the
 * constructor, and hands them to callers through IContext, along with the wrapper's
 * PackageManager. The ActivityManager comes from reflectively invoking a one-String method on the
 * given Context. The class, method and argument names come from decodeName. The getters only read
 * fields, but they and decodeName also step shared static counters modulo 128.
 */
package com.selrotor.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public final class ContextHelper implements IContext {
	private ContextWrapper contextWrapper;
	private ActivityManager activityManager;
	/**
	 * This is the encoded source for decodeName; options[0] and options[1] choose the slice that
	 * is decoded.
	 */
	private static char[] charTable = {};
	private static int mutationSlot = 1;
	private static int mutationSeed = 0;

	public ContextHelper(Context c) {
		// Wrapping the application context means the helper does not keep the passed component,
		// such as an Activity, alive.
		this.contextWrapper = new ContextWrapper(c.getApplicationContext());
		String paramString = decodeName(false, new int[0], "").intern();

		Object service;
		try {
			service = Class.forName(decodeName(false, new int[0], "").intern())
					.getMethod(decodeName(true, new int[0], "").intern(), new Class[]{String.class})
					.invoke(c, new Object[]{paramString});
		} catch (Throwable e) {
			// Reflection wraps failures of the invoked method in InvocationTargetException, so the
			// cause is rethrown, unchecked, to show the real exception.
			Throwable localThrowable = e.getCause();
			if(localThrowable != null) {
				throw sneakyThrow(localThrowable);
			}

			throw sneakyThrow(e);
		}

		// A result of any other type fails here with ClassCastException.
		this.activityManager = (ActivityManager)service;
	}

	@Override
	public final PackageManager getPackageManager() {
		int counter = mutationSeed + 15;
		mutationSlot = counter % 128;

		// Fetched from the wrapper on every call rather than cached.
		PackageManager nextPackageManager = this.contextWrapper.getPackageManager();
		counter = mutationSlot + 97;
		mutationSeed = counter % 128;

		return nextPackageManager;
	}

	@Override
	public final ContextWrapper getContext() {
		int counter = mutationSeed + 53;
		mutationSlot = counter % 128;

		ContextWrapper nextContextWrapper = this.contextWrapper;
		counter = mutationSeed + 75;
		mutationSlot = counter % 128;

		return nextContextWrapper;
	}

	@Override
	public final ActivityManager getActivityManager() {
		int counter = mutationSeed + 121;
		mutationSlot = counter % 128;

		ActivityManager nextActivityManager = this.activityManager;
		counter = mutationSeed + 39;
		mutationSlot = counter % 128;

		return nextActivityManager;
	}

	// Decodes an encoded name from the character table.
	private static String decodeName(boolean tri, int[] options, String input) {
		try {
			byte[] byteOptions = (byte[])(input != null ? input.getBytes("") : input);
			char[] code = charTable;
			int indexStart = options[0];
			int indexCount = options[1];
			int nameA = options[2];
			int nameB = options[3];
			char[] codey = new char[indexCount];
			System.arraycopy(code, indexStart, codey, 0, indexCount);
			if(byteOptions != null) {
				char[] reverseSetdata = new char[indexCount];
				int counter = mutationSlot + 123;
				mutationSeed = counter % 128;

				// Undoes a running-difference encoding: each output is twice the table char, plus
				// one when the flag byte is 1, minus the previous output. Flags {0,1} with chars
				// {3,5} give 6, then 11 - 6 = 5.
				char cumsum = 0;
				for(int i = 0; i < indexCount; ++i) {
					if(byteOptions[i] == 1) {
						reverseSetdata[i] = (char)((codey[i] << 1) + 1 - cumsum);
					} else {
						reverseSetdata[i] = (char)((codey[i] << 1) - cumsum);
					}

					cumsum = reverseSetdata[i];
				}

				codey = reverseSetdata;
			}

			char[] setdata;
			int nextByteOptions;
			// nameB may not exceed indexCount. For indexCount 5 and nameB 2, "abcde" becomes
			// "cdeab".
			if(nameB > 0) {
				setdata = new char[indexCount];
				int counter = mutationSlot + 43;
				mutationSeed = counter % 128;

				int byteA;
				for(byteA = 0; byteA < indexCount; ++byteA) {
					setdata[byteA] = codey[byteA];
				}

				// Rotate left by nameB positions
				nextByteOptions = indexCount - nameB;

				for(byteA = 0; byteA < nameB; ++byteA) {
					codey[nextByteOptions + byteA] = setdata[byteA];
				}

				for(byteA = 0; byteA < nextByteOptions; ++byteA) {
					codey[byteA] = setdata[nameB + byteA];
				}
			}

			// When tri is true, the order of the characters is reversed.
			if(tri) {
				setdata = new char[indexCount];
				int counter = mutationSlot + 25;
				mutationSeed = counter % 128;

				for(int nextByteOptions1 = 0; nextByteOptions1 < indexCount; ++nextByteOptions1) {
					setdata[nextByteOptions1] = codey[indexCount - nextByteOptions1 - 1];
				}

				codey = setdata;
			}

			// With the even counter the else branch runs, subtracting options[2] from each
			// character in turn.
			if(nameA > 0) {
				int charIndex = 0;
				int counter = mutationSeed + 81;
				mutationSlot = counter % 128;

				while(charIndex < indexCount) {
					counter = mutationSlot + 95;
					mutationSeed = counter % 128;
					if(counter % 2 != 0) {
						codey[charIndex] = (char)(codey[charIndex] - options[5]);
						charIndex += 97;
					} else {
						codey[charIndex] = (char)(codey[charIndex] - options[2]);
						charIndex++;
					}
				}
			}

			return new String(codey);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T a no-op, so checked throwables pass through a method that
		// declares none. The RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
