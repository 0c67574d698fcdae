// Stand-in for the host's documentation pages.
package com.valbenia.i18n;

public final class LinksToDocumentation
{
	public static final String DOCUMENTATION_INDEX = "index.html";
}
