/*
 * Request body for the identifier reminder; value is passed to emailLogin.
 */
package com.valbenia.x.ui.rest.authentication.json;

public final class Email {
    public String value;
}
