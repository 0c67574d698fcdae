/*
 * Outcome values whose names the user update endpoints send back as text.
 */
package com.valbenia.x.ui.rest.user;

public enum Status {
	SUCCEED, FAILED
}
