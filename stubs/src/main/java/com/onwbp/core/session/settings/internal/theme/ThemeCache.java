// Stand-in for the host's cache of resolved themes.
package com.onwbp.core.session.settings.internal.theme;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThemeCache
{
	private static final Map<Theme, StringBuilder> THEMES = new ConcurrentHashMap<>();

	/** A new timestamp of the themes: every cached theme is dropped. */
	public static void changeThemesTimestamp(final long aTimestamp)
	{
		THEMES.clear();
	}

	public static StringBuilder getThemeIfCached(final Theme aTheme)
	{
		return THEMES.get(aTheme);
	}

	public static void saveTheme(final Theme aTheme, final StringBuilder aResolvedTheme)
	{
		THEMES.put(aTheme, aResolvedTheme);
	}
}
