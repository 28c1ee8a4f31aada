package com.selrotor;

import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.io.fuj.FujArr;
import com.selrotor.core.io.fuj.FujException;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.Utility;

import decoder.cipher.stream.KeyStream;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

final class ConfigData implements Serializable {

	List<String> firstList, secondList, thirdList;

	private boolean loadLists(Fuj firstFuj) throws FujInitException {
		FujArr firstSet = firstFuj.gfja(decodeString("", "", '\u1ca9', "", -2013123233).intern()),
			secondSet = firstFuj.gfja(decodeString("", "", '\u251c', "", -1669983940).intern()),
			thirdSet = firstFuj.gfja(decodeString("", "", '\u7725', "", 2087612583).intern());
		this.firstList = new ArrayList<>(firstSet.length());
		this.secondList = new ArrayList<>(secondSet.length());
		this.thirdList = new ArrayList<>(thirdSet.length());
		
		for(int index = 0; index < firstSet.length(); index++) {
			try {
				firstList.add(Utility.unBase64(firstSet.getString(index)));
			} catch (UnsupportedEncodingException|IllegalArgumentException ignored) {
			}

		}

		for(int index = 0; index < secondSet.length(); index++) {
			try {
				secondList.add(Utility.unBase64(secondSet.getString(index)));
			} catch (UnsupportedEncodingException|IllegalArgumentException ignored) {
			}
		}

		for(int index = 0; index < thirdSet.length(); index++) {
			try {
				thirdList.add(Utility.unBase64(thirdSet.getString(index)));
			} catch (UnsupportedEncodingException|IllegalArgumentException ignored) {
			}
		}

		return true;
	}

	protected ConfigData() { }
	
	static ConfigData parse(byte[] data) throws UnsupportedEncodingException, FujException {
		String dataString = new String(data, decodeString("", "", '\u5008', "", -534275297).intern());
		Fuj firstFuj = new Fuj(dataString);
		
		String existVersion = String.valueOf(firstFuj.gi(decodeString("", "", '\u8829', "", 514106067).intern()));
		String currentVersion = GeneratedProtocolConstants.getPiiConfigVersion();

		if (!(((existVersion == null) ? 31 : 9) == 9)) {
			existVersion = decodeString("", "", '\ue41d', "", 232153977).intern();
		}

		if (currentVersion == null) {
			currentVersion = decodeString("", "", '\ue41d', "", 232153977).intern();
		}

		// The config is only used when its version matches the current one.
		if (existVersion.equals(currentVersion)) {
			return new ConfigData(firstFuj);
		} else {
			return null;
		}
	}

	private ConfigData(Fuj firstFuj) throws FujInitException {
		loadLists(firstFuj);
	}

	static {
		initKeys();
		new Logger();
	}

	private static int keyInt;
	private static char keyChar;
	private static long keyLong;

	// Decodes an encoded string constant with the key stream.
	private static String decodeString(String seed, String key, char keyMask, String encoded, int offset) {
		char[] data = (encoded != null) ? encoded.toCharArray() : null;
		char[] keyChars = (key != null) ? key.toCharArray() : null;
		char[] seedChars = (seed != null) ? seed.toCharArray() : null;

		char[] keyState = (char[]) keyChars.clone(),
			seedState = (char[]) seedChars.clone();

		keyState[0] = (char)(keyState[0] ^ keyMask);
		seedState[2] = (char)(seedState[2] + offset);

		char[] decoded = new char[data.length];

		for (int index = 0; index < data.length; index++) {
			KeyStream.advance(keyState, seedState, index);
			decoded[index] = (char)(data[index] ^ keyState[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
		}

		return String.valueOf(decoded);
	}

	static void initKeys() {
		keyInt = 0;
		keyChar = '\0';
		keyLong = 7954361137455685764L;
	}
}
