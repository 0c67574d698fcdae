/*
 * One client log entry: the level name, the timestamp text, the message and an optional stack
 * trace.
 */
package com.valbenia.x.ui.rest.log.json;

public final class LogMessage {
    public String level;
    public String timestamp;
    public String message;
    public String stackTrace;
}
