package com.kg.v1.download.util;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** The value as an int: a number as it is, text parsed (trimmed), else the default. */
    public static int parseInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }
}
