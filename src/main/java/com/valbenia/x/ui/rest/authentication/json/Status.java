package com.valbenia.x.ui.rest.authentication.json;

/**
 * Reply body carrying the reminder's localized message text.
 */
public final class Status {
    public String message;
}
