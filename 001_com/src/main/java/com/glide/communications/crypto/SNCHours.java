package com.glide.communications.crypto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Represents a time as a number of hours from the 'epoch' of 12:00am GMT on Jan 1, 2008.
 */

public class SNCHours {

        // The epoch represents time 0 as a Date.  The epoch chosen is 12:00am GMT on Jan 1, 2008.
    private static final long OFFSET;

    private static final long MS_PER_HOUR = 3600000;

    static {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.set(2008, 0, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        OFFSET = cal.getTimeInMillis();
    }

    private int fHours;

    /**
     * Constructs an instance that represents the current date and time.
     */
    public SNCHours() {
        this(new Date());
    }

    /**
     * Constructs an instance that represents the specified date and time.
     *
     * @param date The date to represent.
     */
    public SNCHours(Date date) {
        long base = date.getTime() - OFFSET;
        long hours = base / MS_PER_HOUR;
        fHours = (int)hours;
    }

    /**
     * Adds the specified number of hours to the current hours, returning the result as a new SNCHours instance.
     *
     * @param hours The number of hours to add, which may be positive or negative.
     * @return The result of adding the specified number of hours to the current hours.
     */
    public SNCHours add(int hours) {
        SNCHours result = new SNCHours();
        result.fHours = fHours + hours;
        return result;
    }

    /**
     * @return The number of hours from the epoch represented by this instance.
     */
    public int getHours() {
        return fHours;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        Date date = new Date(OFFSET + (MS_PER_HOUR * fHours));
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss 'GMT'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
}
