// Stand-in for the host's theme mapping: the tokens of the CSS template and the variables and functions they stand for.
package com.onwbp.core.session.settings.internal.theme;

import java.util.Map;

public final class ThemeMapping
{
	private static final Map<String, ThemeColorVariable> COLORS = Map.of(
			"#0A0A0A", new ThemeColorVariable(ThemePaths._customCSS_headerColor, "#2c3e50"),
			"#0B0B0B", new ThemeColorVariable(ThemePaths._customCSS_primaryColor, "#0a5da8"));

	private static final Map<String, ThemeDimensionVariable> DIMENSIONS = Map.of(
			"40ebxPx", new ThemeDimensionVariable("32px", "40px"),
			"8ebxPx", new ThemeDimensionVariable("4px", "8px"));

	/** alpha(#rrggbb, opacity): the colour with that opacity; null when the colour is not #rrggbb. */
	private static final Map<String, ThemeFunction> FUNCTIONS = Map.of("alpha", (theme, arguments) -> {
		final String color = arguments[0].trim();
		if (!color.matches("#[0-9a-fA-F]{6}") || arguments.length < 2)
			return null;
		final int rgb = Integer.parseInt(color.substring(1), 16);
		return "rgba(" + (rgb >> 16) + ", " + ((rgb >> 8) & 0xff) + ", " + (rgb & 0xff) + ", " + arguments[1].trim() + ")";
	});

	public static ThemeColorVariable getThemeColorVariable(final String aToken)
	{
		return COLORS.get(aToken);
	}

	public static ThemeDimensionVariable getThemeDimensionVariable(final String aToken)
	{
		return DIMENSIONS.get(aToken);
	}

	public static ThemeURLVariable getThemeURLVariable(final String aToken)
	{
		return "$ui.resources.root$".equals(aToken) ? ThemeURLVariable.RESOURCES_ROOT : null;
	}

	public static ThemeFunction getFunction(final String aName)
	{
		return FUNCTIONS.get(aName);
	}

	static Iterable<ThemeColorVariable> getColorVariables()
	{
		return COLORS.values();
	}
}
