// Small replacement of the com.daltevex.utils support library, written from its callers.

package com.daltevex.utils;

import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;

/**
 * Questions about the classes of values.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * Tells whether values of the class are numbers: Number and its subclasses, or a numeric primitive.
     */
    public static boolean isNumericType(Class<?> type) {
        if (type == null) {
            return false;
        }
        return Number.class.isAssignableFrom(type)
                || type == byte.class || type == short.class || type == int.class
                || type == long.class || type == float.class || type == double.class;
    }

    /**
     * Tells whether values of the class are points in time: dates, calendars and java.time values.
     */
    public static boolean isTemporalType(Class<?> type) {
        if (type == null) {
            return false;
        }
        return Date.class.isAssignableFrom(type)
                || Calendar.class.isAssignableFrom(type)
                || TemporalAccessor.class.isAssignableFrom(type);
    }
}
