package com.glide.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** <code>GlideDateParser</code>. */
class GlideDateParser {

	/**
	 * Constructor
	 * @param pattern date pattern
	 */
	GlideDateParser (DatePattern pattern) {
		// fCal is shared by parse and format, so calls on one instance must not overlap.
		fPattern = pattern;
		
		// cloning calendar attributes
		GlideGregorianCalendar glCal = new GlideGregorianCalendar();
		// clear() unsets every field, so on the first parse a field no token sets falls back to
		// the Calendar default, e.g. a pattern without a year parses into 1970.
		fCal = Calendar.getInstance();
		fCal.clear();
		// Only the week rules come from GlideGregorianCalendar; the calendar itself uses the
		// default time zone until setTimeZone is called.
		fCal.setMinimalDaysInFirstWeek(glCal.getMinimalDaysInFirstWeek());
		fCal.setFirstDayOfWeek(glCal.getFirstDayOfWeek());
	}
	
	/**
	 * Setting the time zone
	 * 
	 * @param tz time zone
	 */
	void setTimeZone(TimeZone tz) {
		// Applies to both parse and format, because both use fCal.
		fCal.setTimeZone(tz);
	}
	
	// Package Methods
	
	/**
	 * Parsing a date string into a date object
	 * 
	 * @param text the date string to be parsed
	 * @return Date object
	 * @throws ParseException throws parsing exception if matching pattern not found
	 */
	Date parse(String text) throws ParseException {		
		// The instance calendar is reused rather than copied, so fields the pattern does not set
		// keep the values left by the previous parse or format call.
		Calendar cal = fCal;
		// Reset because format() leaves milliseconds set from its Date and no token parses them.
		cal.set(Calendar.MILLISECOND, 0);
		for(int i=0; i<fPattern.getPattern().length; i++) {
			FormatToken ft = fPattern.getPattern()[i];
			// Tokens with no case here are skipped, including literal characters (100). Each field
			// is read at its token's fixed position, so literal text in the input is never
			// checked.
			switch (ft.getToken()) {
			case 8: // dd
				int dd = getTokenValue(text, ft.getPosition(), 2);
				cal.set(Calendar.DAY_OF_MONTH, dd);
				break;
			case 9: // d
				int d = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.DAY_OF_MONTH, d);
				break;
			case 4: // MM
				int MM = getTokenValue(text, ft.getPosition(), 2);
				cal.set(Calendar.MONTH, MM - 1); // set zero based month
				break;
			case 5: // M
				int M = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.MONTH, M - 1); // set zero based month
				break;
			case 1: // yyyy
				int yyyy = getTokenValue(text, ft.getPosition(), 4);
				cal.set(Calendar.YEAR, yyyy);
				break;
			case 2: // yy
				// Two-digit years pivot at 1950: 00-49 become 2000-2049 and 50-99 become
				// 1950-1999, e.g. "49" gives 1949 + 100 = 2049.
				int yy = getTokenValue(text, ft.getPosition(), 2) + 1900;
				if(yy < 1950) {
					yy += 100;
				}
				cal.set(Calendar.YEAR, yy);
				break;
			case 3: // y
				int y = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.YEAR, y);
				break;
			case 14: // HH
				int HH = getTokenValue(text, ft.getPosition(), 2);
				cal.set(Calendar.HOUR_OF_DAY, HH);
				break;
			case 15: // H
				int H = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.HOUR_OF_DAY, H);
				break;
			case 12: // hh
				int hh = getTokenValue(text, ft.getPosition(), 2);
				// HOUR is the 12-hour field, and no token sets AM_PM, so the half of the day comes
				// from the calendar's current state. Twelve o'clock is hour 0 of its half.
				cal.set(Calendar.HOUR, hh % 12);
				break;
			case 13: // h
				int h = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.HOUR, h);
				break;
			case 6: // mm
				int mm = getTokenValue(text, ft.getPosition(), 2);
				cal.set(Calendar.MINUTE, mm);
				break;
			case 7: // m
				int m = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.MINUTE, m);			
				break;
			case 10: // ss
				int ss = getTokenValue(text, ft.getPosition(), 2);
				cal.set(Calendar.SECOND, ss);
				break;
			case 11: // s
				ss = getTokenValue(text, ft.getPosition(), 1);
				cal.set(Calendar.SECOND, ss);
				break;
			}
		}
		// The calendar is lenient by default, so out-of-range values roll over instead of failing,
		// e.g. day 32 of January yields February 1.
		return cal.getTime();
	}
	
	/**
	 * Formatting a date object into a string based on date pattern
	 * 
	 * @param d date to format
	 * @return date string
	 */
	String format(Date d) {
		// create string buffer with expected capacity
		StringBuffer sb = new StringBuffer(fPattern.getLength());
		format(d, sb);
		return sb.toString();
	}
	
	/**
	 * Formatting a date object into a string based on date pattern
	 * 
	 * @param d date to format
	 * @param sb string buffer to store the formatted data
	 */
	void format(Date d, StringBuffer sb) {
		sb.ensureCapacity(fPattern.getLength());
		// Sets every calendar field from d in the current time zone, and a later parse starts from
		// these values.
		fCal.setTime(d);
		for(int i=0; i<fPattern.getPattern().length; i++) {
			FormatToken ft = fPattern.getPattern()[i];
			switch(ft.getToken()) {
				case 1: // yyyy
					int yyyy = fCal.get(Calendar.YEAR);
					writeInt(sb, 4, yyyy);
					break;
				case 2: // yy
					// Only the last two digits are written, e.g. 2024 gives "24" and 2005 gives
					// "05".
					int yy = fCal.get(Calendar.YEAR) % 100;
					writeInt(sb, 2, yy);
					break;
				case 3: // y
					int y = fCal.get(Calendar.YEAR) % 1000;
					writeInt(sb, 1, y);
					break;	
				case 8: // dd
					int dd = fCal.get(Calendar.DAY_OF_MONTH);
					writeInt(sb, 2, dd);
					break;
				case 9: // d
					int day = fCal.get(Calendar.DAY_OF_MONTH);
					writeInt(sb, 1, day);
					break;	
				case 4: // MM
					int MM = fCal.get(Calendar.MONTH) + 1;
					writeInt(sb, 2, MM);
					break;
				case 5: // M
					int M = fCal.get(Calendar.MONTH) + 1;
					writeInt(sb, 1, M);
					break;
				case 14: // HH
					int HH = fCal.get(Calendar.HOUR_OF_DAY);
					writeInt(sb, 2, HH);
					break;
				case 15: // H
					int H = fCal.get(Calendar.HOUR_OF_DAY);
					writeInt(sb, 1, H);
					break;
				case 12: // hh
					int hh = fCal.get(Calendar.HOUR) == 0 ? 12 : fCal.get(Calendar.HOUR);
					writeInt(sb, 2, hh);
					break;
				case 13: // h
					int h = fCal.get(Calendar.HOUR);
					writeInt(sb, 1, h);
					break;
				case 6: // mm
					int mi = fCal.get(Calendar.MINUTE);
					writeInt(sb, 2, mi);
					break;
				case 7: // m
					mi = fCal.get(Calendar.MINUTE);
					writeInt(sb, 1, mi);
					break;
				case 10: // ss
					int ss = fCal.get(Calendar.SECOND);
					writeInt(sb, 2, ss);
					break;
				case 11: // s
					ss = fCal.get(Calendar.SECOND);
					writeInt(sb, 1, ss);
					break;	
				case 100: // literal character
					sb.append(ft.getChar());
					break;
			}
		}
	}
	
	/**
	 * Writing the either the number coming from calendar 
	 * or simple value to string buffer
	 * 
	 * @param sb string buffer to format
	 * @param chars length of the field
	 * @param toWrite integer value to be formatted
	 */
	private void writeInt(StringBuffer sb, int chars, int toWrite) {
        // Writes exactly chars digits, most significant first. Shorter values are zero-padded and
        // longer ones lose digits on the left, e.g. (2, 7) gives "07", (1, 15) gives "5" and (4,
        // 12345) gives "2345".
        for (int i = chars; i > 0; i--) {
            int ch = 0;
            switch(i) {
            case 1:
            	ch = toWrite % 10;
            	break;
            case 2:
            	ch = (toWrite % 100)/10;
            	break;
            case 3:
            	ch = (toWrite % 1000)/100;
            	break;
            case 4:
            	ch = (toWrite % 10000)/1000;
            	break;
            default:
            	// Widths above 4 use double arithmetic, and the cast truncates the quotient.
            	ch = (int)((toWrite % Math.pow(10, i))/Math.pow(10, i-1));
            }
            sb.append((char)(ch + '0'));
        }
    }
	
	/**
	 * Compute the value of the date element
	 * 
	 * @param text string text under consideration
	 * @param pos position to start the retrieval
	 * @param len field length
	 * @return value of the date element
	 * @throws ParseException 
	 */
	private int getTokenValue(String text, int pos, int len) throws ParseException {
		// Error offsets are positions in text, and a field that starts at or past the end fails
		// here.
		if(pos >= text.length()) {
			throw new ParseException(text, pos);
		}
		int val = 0;
		int i = 0;
		// Reads at most len characters, and each must be an ASCII digit, so no sign or space is
		// accepted. For example, dd over "7/" fails at '/'.
		for(; i<len && pos<text.length(); pos++, i++) {
			char ch = text.charAt(pos);
			if(ch >= '0' && ch <= '9') {
				val = val * 10 + (ch - '0');
			} else {
				throw new ParseException(text, pos);
			}
		}
		// Text that ends before len digits are read also fails, so "5" cannot fill a two-digit
		// field.
		if(i < len) {
			throw new ParseException(text, pos);
		}
		return val;
	}
	// Variables
	private DatePattern fPattern;
	private Calendar fCal;
}
