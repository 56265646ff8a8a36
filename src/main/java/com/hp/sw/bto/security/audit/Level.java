/*
 * Audit levels, parsed case-insensitively from configured property values.
 */
package com.hp.sw.bto.security.audit;

public enum Level {
    OFF, TRACE, DEBUG, INFO, WARN, ERROR;

    public static Level fromValue(String level) {
        return valueOf(level.toUpperCase());
    }
}
