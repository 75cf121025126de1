package com.glide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A date pattern such as "yyyy-MM-dd HH:mm:ss" split into the tokens GlideDateParser reads. Each
 * token sits at its position in the pattern, which is also its position in a date written with
 * it. Runs of a pattern letter are cut into the widest tokens that fit (so "yyy" is yy then y);
 * any other character is a literal.
 */
class DatePattern {

	/** Pattern letters, and for each the widths it comes in with their token codes. */
	private static final String LETTERS = "yMmdshH";
	private static final int[][] WIDTHS = { { 4, 2, 1 }, { 2, 1 }, { 2, 1 }, { 2, 1 }, { 2, 1 }, { 2, 1 }, { 2, 1 } };
	private static final int[][] CODES = { { 1, 2, 3 }, { 4, 5 }, { 6, 7 }, { 8, 9 }, { 10, 11 }, { 12, 13 }, { 14, 15 } };

	private final FormatToken[] fPattern;
	private final int fLength;

	DatePattern(String pattern) {
		List<FormatToken> tokens = new ArrayList<FormatToken>();
		int pos = 0;
		while (pos < pattern.length()) {
			char c = pattern.charAt(pos);
			int letter = LETTERS.indexOf(c);
			if (letter < 0) {
				tokens.add(new FormatToken(pos, c));
				pos++;
				continue;
			}

			int run = 1;
			while (pos + run < pattern.length() && pattern.charAt(pos + run) == c)
				run++;
			for (int w = 0; run > 0; w++) {
				while (run >= WIDTHS[letter][w]) {
					tokens.add(new FormatToken(CODES[letter][w], pos));
					pos += WIDTHS[letter][w];
					run -= WIDTHS[letter][w];
				}
			}
		}
		fPattern = tokens.toArray(new FormatToken[tokens.size()]);
		fLength = pattern.length();
	}

	FormatToken[] getPattern() {
		return fPattern;
	}

	/**
	 * @return the length of the pattern, and so of a date written with it
	 */
	int getLength() {
		return fLength;
	}
}
