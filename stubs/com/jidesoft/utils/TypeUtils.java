/*
 * Stand-in for the outside utility library's TypeUtils: only the two members that the treemap
 * calls, written for this project.
 */
package com.jidesoft.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Tells what kind of values a column type holds.
 */
public class TypeUtils {
    /**
     * Returns true for numbers, boxed or primitive.
     */
    public static boolean isNumericType(Class<?> type) {
        if (type == null) {
            return false;
        }
        if (type.isPrimitive()) {
            return type != boolean.class && type != char.class && type != void.class;
        }
        return Number.class.isAssignableFrom(type);
    }

    /**
     * Returns true for dates and calendars.
     */
    public static boolean isTemporalType(Class<?> type) {
        return type != null && (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type));
    }
}
