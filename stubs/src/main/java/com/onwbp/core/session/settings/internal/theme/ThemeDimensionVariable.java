// Stand-in for the host's theme dimension variable: a CSS length for each display density.
package com.onwbp.core.session.settings.internal.theme;

import com.valbenia.ui.perspective.DisplayDensity;

public final class ThemeDimensionVariable
{
	private final String compact;
	private final String comfortable;

	ThemeDimensionVariable(final String aCompact, final String aComfortable)
	{
		this.compact = aCompact;
		this.comfortable = aComfortable;
	}

	String getValue(final DisplayDensity aDensity)
	{
		return aDensity == DisplayDensity.COMPACT ? this.compact : this.comfortable;
	}
}
