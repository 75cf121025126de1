package com.glide.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Static string helpers.
 */
public class StringUtil {

	private StringUtil() {
	}

	public static boolean nil(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean notNil(String s) {
		return !nil(s);
	}

	/**
	 * Splits on commas; see {@link #split(String, String)}.
	 */
	public static ArrayList<String> split(String s) {
		return split(s, ",");
	}

	/**
	 * Splits on a literal delimiter. Each token is trimmed; empty tokens are kept, and a nil
	 * string gives an empty list.
	 */
	public static ArrayList<String> split(String s, String delimiter) {
		ArrayList<String> answer = new ArrayList<String>();
		if (nil(s))
			return answer;

		for (String token : s.split(Pattern.quote(delimiter), -1))
			answer.add(token.trim());

		return answer;
	}

	public static String join(Collection c, String delimiter) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = c.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext())
				sb.append(delimiter);
		}
		return sb.toString();
	}

	public static boolean contains(String s, String part) {
		return s != null && part != null && s.contains(part);
	}

	public static boolean areEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String base64Encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Decodes leniently: characters outside the Base64 alphabet are skipped, and so is a last
	 * character that makes no whole byte. Encrypter.decrypt relies on this to hand text that
	 * was never encrypted to the cipher, which refuses it.
	 */
	public static byte[] base64DecodeAsBytes(String s) {
		String clean = s.replaceAll("[^A-Za-z0-9+/]", "");
		if (clean.length() % 4 == 1)
			clean = clean.substring(0, clean.length() - 1);

		return java.util.Base64.getDecoder().decode(clean);
	}

	/**
	 * Reads attributes written as <code>name=value,name2,name3=value3</code> (the form
	 * GlideAttributes.serializeAttributes writes), keeping their order. A name without a value
	 * maps to null.
	 */
	public static HashMap<String, String> decodeAttributes(String attributes) {
		HashMap<String, String> answer = new LinkedHashMap<String, String>();
		for (String attribute : split(attributes)) {
			if (nil(attribute))
				continue;

			int eq = attribute.indexOf('=');
			if (eq < 0)
				answer.put(attribute, null);
			else
				answer.put(attribute.substring(0, eq).trim(), attribute.substring(eq + 1).trim());
		}
		return answer;
	}
}
