package me.melretix.opt.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The online config carries the JSON as Base64.
 */
public class ConfigDecoder {

	public static String decode(String string) {
		return new String(Base64.decode(string, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
