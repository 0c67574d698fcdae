package com.valbenia.x.ui.rest.user;

/**
 * Structure to represent the shortened locale to save inside the database.
 */
public final class ShortenedLocaleSpec {
	
	/**
	 * The locale key. See {@link com.valbenia.x.ui.rest.user.json.ShortenedLocale#key}
	 */
	public String key;
}
