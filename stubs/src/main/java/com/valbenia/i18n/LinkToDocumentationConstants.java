// Stand-in for the host's documentation folders.
package com.valbenia.i18n;

public final class LinkToDocumentationConstants
{
	public static final String ADVANCED_FOLDER = "advanced/";
}
