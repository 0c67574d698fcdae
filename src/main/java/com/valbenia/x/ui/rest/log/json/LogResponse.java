/*
 * Immutable response body; the log endpoint always sets its status to "ok".
 */
package com.valbenia.x.ui.rest.log.json;

public final class LogResponse {
    public final String status;

    public LogResponse(String status) {
        this.status = status;
    }
}
