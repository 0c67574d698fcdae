/*
 * Client logging settings: the numeric LogErrorLevel value and the maximum stack trace length.
 */
package com.valbenia.x.ui.rest.log.json;

import com.valbenia.rest.internal.annotation.NotNullable;

public final class LogConfig {
    public int errorLevel;

    @NotNullable public Long maxStackTraceLength;
}
