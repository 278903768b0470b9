// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot.guide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Labels ticks of milliseconds since 1970 as UTC dates (with times below a day apart).
 */
public class DateAxis extends NumberAxis {

    @Override
    public String format(double value, double step) {
        // Ticks less than a day (86 400 000 ms) apart show the time too; wider ones the date alone.
        SimpleDateFormat format = new SimpleDateFormat(step < 86400000 ? "MM-dd HH:mm:ss" : "yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date((long) value));
    }
}
