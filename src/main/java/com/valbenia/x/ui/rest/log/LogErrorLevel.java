/*
 * Ranks client log levels by verbosity, from NONE at 0 up to DEBUG at 4.
 */
package com.valbenia.x.ui.rest.log;

public enum LogErrorLevel {
    NONE(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    public final int value;

    private LogErrorLevel(int value) {
        this.value = value;
    }
}
