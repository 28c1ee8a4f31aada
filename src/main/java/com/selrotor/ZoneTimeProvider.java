/*
 * Builds two timed job entries for one of two ids. The constructor matches the id against two
 * decoded literals and copies the matching pair of labels from AppInfo; for any other id the
 * labels stay null. listJobs reads a start time from the ConfigNode and an optional second time
 * that falls back to the first. It then pairs each time with its label.
 */
package com.selrotor;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

final class ZoneTimeProvider extends AbstractJobBuilder {

	private String firstLabel;

	private String secondLabel;

    private static int scratchState = 0;
    private static int scratchTick = 1;

    /**
     * Subtracted from every char after `shift` is added, so shift 127 gives a net offset of +50.
     */
    private static int decodeKey = 77;

    // Decodes an obfuscated literal: shifts every char, rotates by blockSize and optionally reverses the result.
    private static String unscramble (
            String input,
            final int charCount,
            final int shift,
            final boolean flip,
            final int blockSize) {
        int cursor = scratchTick + 115;
        scratchState = (cursor % 128);
        int parity = cursor % 2;
        char[] buffer = input != null ? input.toCharArray() : null;
        char[] scratch = new char[charCount];
        for (int idx = 0; idx < charCount; idx++) {
            scratch[idx] = (char) (buffer[idx] + shift);
            scratch[idx] -= decodeKey;
            int steps = scratchState + 27;
            scratchTick = (steps % 128);
            int parityCode = steps % 2;
        }
        // Moves the first blockSize chars to the end; with charCount 5 and blockSize 2, "abcde"
        // becomes "cdeab".
        if (blockSize > 0) {
            int next = scratchTick + 41;
            scratchState = (next % 128);
            int nextParity = next % 2;
            char[] temp = new char[charCount];
            System.arraycopy(scratch, 0, temp, 0, charCount);
            int head = charCount - blockSize;
            System.arraycopy(temp, 0, scratch, head, blockSize);
            System.arraycopy(temp, blockSize, scratch, 0, head);
        }
        // Reversal runs after the rotation, so both steps can apply to one literal.
        if (flip) {
            int step = scratchState + 119;
            scratchTick = (step % 128);
            int flag = step % 2;
            char[] reversed = new char[charCount];
            for (int rev = 0; rev < charCount; rev++) {
                int tail = scratchState + 73;
                scratchTick = (tail % 128);
                int phase = tail % 2;
                reversed[rev] = scratch[charCount - rev - 1];
            }
            return new String(reversed);
        } else {
            return new String(scratch);
        }
    }

	ZoneTimeProvider(Context context, String id) {

		super(id, context);

		// The id is only compared with the literal whose hash it matches.
		switch (id.hashCode()) {
		// A hash match alone is not enough; equals must also succeed, or both labels stay null.
		case 1507432:
			if (id.equals(unscramble("", 4, 127, false, 1).intern())) {
				firstLabel = AppInfo.primaryFirstLabel;
				secondLabel = AppInfo.primarySecondLabel;
			}
			break;
		case 1507456:
			if (id.equals(unscramble("", 4, 126, true, 1).intern())) {
				firstLabel = AppInfo.alternateFirstLabel;
				secondLabel = AppInfo.alternateSecondLabel;
			}
			break;
		}

	}

	@Override
	final List<JobEntry> listJobs(ConfigNode root) {
		int marker = scratchTick + 69;
		scratchState = (marker % 128);
		int stamp = marker % 2;
		long leftTime = root.getLong(unscramble("", 13, 183, false, 5).intern()).longValue();
		long rightTime;
		// The second key is optional; without it both entries share the first time.
		if (root.hasKey(unscramble("", 17, 183, false, 7).intern())) {
			marker = scratchTick + 111;
			scratchState = (marker % 128);
			rightTime = root.getLong((marker % 2 == 0
					? unscramble("", 17, 183, false, 7)
					: unscramble("", 6, 1273, false, 126)).intern()).longValue();
			marker = scratchTick + 61;
			scratchState = (marker % 128);
			stamp = marker % 2;
		} else {
			rightTime = leftTime;
		}
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList(new JobEntry(leftTime, firstLabel), new JobEntry(rightTime, secondLabel));
	}

}
