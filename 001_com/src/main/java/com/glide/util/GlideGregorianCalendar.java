package com.glide.util;

import java.util.GregorianCalendar;

/**
 * The Gregorian calendar of the default time zone and locale; GlideDateParser takes its week
 * rules from it.
 */
public class GlideGregorianCalendar extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	public GlideGregorianCalendar() {
		super();
	}
}
