/*
 * JSON request body holding the batch of client log messages.
 */
package com.valbenia.x.ui.rest.log.json;

public final class LogData {
    public LogMessage[] logs;
}
