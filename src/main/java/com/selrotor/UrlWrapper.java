/*
 * Wraps a java.net.URI together with a separate string copy, `url`, that starts out equal to it.
 * fromUri creates the wrapper, captures the string and sets the `hierarchical` flag. The other
 * methods read host, path segments and query pairs, and replaceInHost and normalize rewrite `url`.
 * `uri` itself never changes, so methods that read it keep seeing the original parts after `url`
 * is edited. All literals go through unscramble, which reads `alphabet` and `pad`. For that reason
 * the static block runs initCipherTable before it compiles `separatorPattern`. Nearly every method
 * also updates the shared counters `scratchState` and `scratchTick`.
 */
package com.selrotor;

import codec.cipher.grid.CharCipher;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

final class UrlWrapper {

	/**
	 * Fixed at construction; getHost, getPathSegments, normalize and replaceInHost read their
	 * parts from it, not from `url`.
	 */
	private final URI uri;

	/**
	 * Working string form, set by fromUri from uri.toString() and later replaced by replaceInHost
	 * and normalize; getQueryParameters splits this value.
	 */
	private String url;

	/**
	 * Set by fromUri from where decoded marker characters fall in the string; normalize always
	 * clears it.
	 */
	private boolean hierarchical;

	/**
	 * Compiled once in the static block from a six-char decoded literal; getQueryParameters splits
	 * `url` with it.
	 */
	private static Pattern separatorPattern;

    /**
     * Shared counters that methods update modulo 128, which keeps them in 0..127; the parity taken
     * from them chooses branches in several methods.
     */
    private static int scratchState = 0;
    private static int scratchTick = 1;

    /**
     * Table that unscramble indexes with the cell positions returned by CharCipher; filled by
     * initCipherTable.
     */
    private static char[] alphabet;

    /**
     * Guard value handed to every CharCipher call in unscramble.
     */
    private static char pad;

    // Decodes an obfuscated literal with a digraph table cipher; equal pairs are only shifted.
    private static String unscramble (
            final byte shift,
            final String input,
            int limit) {
        char[] buffer = input != null ? input.toCharArray() : null;
        char[] dict = alphabet;
        char guard = pad;
        char[] buffer2 = new char[limit];
        // An odd limit leaves one trailing char with no partner, so that char is only shifted and
        // the pair loop covers the even prefix; for limit 7, index 6 is shifted and pairs 0-1, 2-3
        // and 4-5 are decoded.
        if (!(limit % 2 == 0)) {
            int variance = scratchState + 89;
            scratchTick = (variance % 128);
            int line = variance % 2;
            limit -= 1;
            buffer2[limit] = (char) (buffer[limit] - shift);
        }
        if (limit > 1) {
            int counter = 0;
            // Each pass consumes two chars, so counter + 1 stays below the now even limit.
            while (counter < limit) {
                char leftChar = buffer[counter];
                char rightChar = buffer[counter + 1];
                if (leftChar == rightChar) {
                    buffer2[counter] =  (char) (leftChar - shift);
                    buffer2[counter + 1] =  (char) (rightChar - shift);
                    int countered = scratchState + 107;
                    scratchTick = (countered % 128);
                    int that = countered % 2;
                } else {
                int leftRow = CharCipher.rowOf(leftChar,guard);
                int leftCol = CharCipher.columnOf(leftChar,guard);
                int rightRow = CharCipher.rowOf(rightChar,guard);
                int rightCol = CharCipher.columnOf(rightChar,guard);
                // When both chars share a column, each row is moved by CharCipher.shift before the
                // char is read back from dict, and a shared row moves the columns instead;
                // otherwise the branch below swaps the two columns, so each char takes the other's
                // column on its own row.
                if (leftCol == rightCol) {
                    int leftVal = CharCipher.shift(leftRow,guard);
                    int rightVal = CharCipher.shift(rightRow,guard);
                    leftCol = CharCipher.cellIndex(leftVal,leftCol,guard);
                    rightCol = CharCipher.cellIndex(rightVal,rightCol,guard);
                    buffer2[counter] = dict[leftCol];
                    buffer2[counter + 1] = dict[rightCol];
                } else if (leftRow == rightRow) {
                    int leftVal = CharCipher.shift(leftCol,guard);
                    int rightVal = CharCipher.shift(rightCol,guard);
                    leftRow = CharCipher.cellIndex(leftRow,leftVal,guard);
                    rightRow = CharCipher.cellIndex(rightRow,rightVal,guard);
                    buffer2[counter] = dict[leftRow];
                    buffer2[counter + 1] = dict[rightRow];
                } else {
                    int leftVal = CharCipher.cellIndex(leftRow,rightCol,guard);
                    int rightVal = CharCipher.cellIndex(rightRow,leftCol,guard);
                    buffer2[counter] = dict[leftVal];
                    buffer2[counter + 1] = dict[rightVal];
                }
                }
                counter += 2;
                int variance = scratchTick + 9;
                scratchState = (variance % 128);
                int line = variance % 2;
            }
        }
        return new String(buffer2);
    }

    private UrlWrapper(URI uri) {

		this.uri = uri;

	}

	/**
	 * When the URI has no host, the method prepends a seven-char decoded literal to the URI text
	 * and parses it again; a parse failure leaves host null.
	 */
	private String getHost() {
		int marker = scratchState + 13;
		scratchTick = (marker % 128);
		int stamp = marker % 2;
		String host = uri.getHost();
		if (host == null) {

			try {
				host = new URI(unscramble((byte) 62, "", 7).intern() + uri).getHost();
				marker = scratchState + 13;
				scratchTick = (marker % 128);
				stamp = marker % 2;
			} catch (Exception ignored) {
			}

		}

		return host;

	}

	static UrlWrapper fromUri(URI uri) {

		UrlWrapper wrapper = new UrlWrapper(uri);

		String str = wrapper.url = uri.toString();
		int marker;
		int stamp;

		// The check uses > 0, so a marker at index 0 does not count; when neither marker appears
		// past index 0 the flag stays false.
		if (str.indexOf(unscramble((byte) 104, "", 1).intern()) > 0) {
			marker = scratchState + 31;
			scratchTick = (marker % 128);
			stamp = marker % 2;
			wrapper.hierarchical = true;
			return wrapper;
		} else {

			int pos = str.indexOf(unscramble((byte) 35, "", 1).intern());
			if (pos > 0) {
				marker = scratchTick + 71;
				scratchState = (marker % 128);
				stamp = marker % 2;
				if (str.indexOf(unscramble((byte) 104, "", 1).intern(), pos) > 0) {
					wrapper.hierarchical = true;
					return wrapper;
				} else {
					marker = scratchTick + 25;
					scratchState = (marker % 128);
					stamp = marker % 2;

					// After the second marker, counter parity decides which of two decoded chars
					// is searched for.
					wrapper.hierarchical = (stamp != 0 ? str.indexOf(unscramble((byte) 74, "", 1).intern(), pos) > 0
							: str.indexOf(unscramble((byte) 62, "", 1).intern(), pos) > 0);
					return wrapper;
				}

			} else {
				return wrapper;
			}

		}

	}

	final String getUrl() {
		int marker = scratchState + 47;
		scratchTick = (marker % 128);
		int stamp = marker % 2;
		if (stamp == 0) {
			int trap = 97 / 0;
		}
		return url;
	}

	/**
	 * Converts both pairs with toString and defers to replaceInHost.
	 */
	final void replaceText(KeyValuePair replace, KeyValuePair with) {
		int marker = scratchTick + 9;
		scratchState = (marker % 128);
		int stamp = marker % 2;
		replaceInHost(replace.toString(), with.toString());
		marker = scratchTick + 21;
		scratchState = (marker % 128);
		stamp = marker % 2;
	}

	final void replaceInHost(String replace, String with) {

		String host = uri.getHost();
		// The host is used as a regex to split `url`; the prefix and host are kept, and the
		// replacement, also a regex, applies only to the piece after the first host match.
		String[] urls = url.split(host);
		url = urls[0] + host + urls[1].replaceAll(replace, with);
		int marker = scratchState + 19;
		scratchTick = (marker % 128);
		int stamp = marker % 2;

	}

	/**
	 * Removes a four-char decoded prefix from getHost's result when present; substring(4) matches
	 * that prefix length, and a null host is returned as is.
	 */
	final String getBareHost() {

		int marker = scratchTick + 19;
		scratchState = (marker % 128);
		String host = getHost();
		if (marker % 2 != 0) {
			((UrlWrapper) null).superHashCode();
		}
		if (host != null) {
			marker = scratchState + 123;
			scratchTick = (marker % 128);
			int stamp = marker % 2;
			if (host.startsWith(unscramble((byte) 122, "", 4).intern())) {
				host = host.substring(4);
				marker = scratchTick + 125;
				scratchState = (marker % 128);
				if (marker % 2 != 0) {
					int length = ((Object[]) null).length;
				}
			}
		}

		return host;

	}

	final boolean isHierarchical() {
		int marker = scratchState + 69;
		scratchTick = (marker % 128);
		if (marker % 2 == 0) {
			int trap = 5 / 0;
		}
		if (hierarchical) {
			return false;
		}
		marker = scratchState + 49;
		scratchTick = (marker % 128);
		int stamp = marker % 2;
		marker = scratchState + 117;
		scratchTick = (marker % 128);
		stamp = marker % 2;
		return true;
	}

	final List<KeyValuePair> getQueryParameters() {

		// Pieces without the decoded key/value separator, or with it only as the last char, are
		// skipped.
		String[] pairStrings = separatorPattern.split(url);
		List<KeyValuePair> pairs = new ArrayList<>();
		int marker;
		int stamp;

		for (int i=0,size=pairStrings.length;i<size;i++) {
			marker = scratchState + 39;
			scratchTick = (marker % 128);
			String pairString = pairStrings[i];
			int index = (marker % 2 == 0 ? pairString
					.indexOf(unscramble((byte) 48, "", 1).intern()) : pairString.indexOf(unscramble((byte) 62, "", 1).intern()));

			if (index != -1 && (index < pairString.length() - 1)) {
				// Limit 2 splits at the first separator only, so later separators stay inside the
				// value.
				String[] pair = pairString.split(unscramble((byte) 62, "", 1).intern(), 2);
				pairs.add(new KeyValuePair(pair[0], pair[1]));
				marker = scratchState + 45;
				scratchTick = (marker % 128);
				stamp = marker % 2;
			}

		}
		marker = scratchState + 71;
		scratchTick = (marker % 128);
		if (marker % 2 == 0) {
			int length = ((Object[]) null).length;
		}

		return pairs;

	}

	final void normalize() {

		StringBuilder sb = new StringBuilder();
		String base = url;
		int marker;
		int stamp;

		try {
			// Rebuilds from scheme, host (with getHost's fallback) and path, dropping any query;
			// if this throws, base stays the current `url`.
			base = new URI(uri.getScheme(), getHost(), uri.getPath(), null).toString();
			marker = scratchState + 123;
			scratchTick = (marker % 128);
			stamp = marker % 2;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		sb.append(base);

		String fragment = uri.getFragment();

		if (fragment == null) {
			this.url = sb.toString();
			hierarchical = false;
			return;
		} else {
			marker = scratchState + 5;
			scratchTick = (marker % 128);
			if (marker % 2 == 0) {
				int trap = 32 / 0;
			}
			if (fragment.isEmpty()) {
				this.url = sb.toString();
				hierarchical = false;
				return;
			}
		}
		marker = scratchTick + 89;
		scratchState = (marker % 128);
		stamp = marker % 2;

		// A marker at fragment index n > 0 appends the decoded prefix plus the first n fragment
		// chars; for n = 3, that is the prefix and fragment chars 0 to 2.
		int index = fragment.indexOf(unscramble((byte) 104, "", 1).intern());

		if (index > 0) {
			sb.append((unscramble((byte) 35, "", 1).intern() + fragment), 0, index + 1);
		} else if (!fragment.contains(unscramble((byte) 62, "", 1).intern())) {
			marker = scratchState + 1;
			scratchTick = (marker % 128);
			stamp = marker % 2;
			sb.append(unscramble((byte) 35, "", 1).intern()).append(fragment);
		}

		this.url = sb.toString();
		hierarchical = false;

	}

	/**
	 * Path pieces that are empty or equal to a decoded one-char literal are dropped. Fragment
	 * pieces are added unfiltered, and only when the part before a decoded two-char regex lacks a
	 * certain char.
	 */
	final List<String> getPathSegments() {

		String path = uri.getPath();
		if (path == null) {
			return new ArrayList<>();
		}

		List<String> list = new ArrayList<>();
		for (String segment : path.split(unscramble((byte) 91, "", 1).intern())) {
			if (!segment.isEmpty() && !segment.equals(unscramble((byte) 114, "", 1).intern())) {
				list.add(segment);
			}
		}

		String fragment = uri.getFragment();
		String[] pieces;

		if (fragment != null) {
			int marker = scratchState + 23;
			scratchTick = (marker % 128);
			int stamp = marker % 2;
			if (!fragment.isEmpty()) {
				String head = fragment.split(unscramble((byte) 126, "", 2).intern())[0];
				if (!head.contains(unscramble((byte) 62, "", 1).intern())) {
					marker = scratchTick + 27;
					scratchState = (marker % 128);
					stamp = marker % 2;
					pieces = head.split(unscramble((byte) 91, "", 1).intern());
					marker = scratchTick + 53;
					scratchState = (marker % 128);
					stamp = marker % 2;
				} else {
					pieces = new String[0];
				}
			} else {
				pieces = new String[0];
			}
		} else {
			pieces = new String[0];
		}

		list.addAll(Arrays.asList(pieces));
		return list;

	}

	/**
	 * Must run before any unscramble call, because unscramble reads both fields set here.
	 */
	static void initCipherTable() {

		alphabet = new char[] {};

		pad = 0x04;

	}

	private int superHashCode() {
		return super.hashCode();
	}

	static {
		initCipherTable();
		separatorPattern = Pattern.compile(unscramble((byte) 29, "", 6).intern());
		int marker = scratchState + 69;
		scratchTick = (marker % 128);
		if (marker % 2 == 0) {
			((UrlWrapper) null).superHashCode();
		}
	}

}
