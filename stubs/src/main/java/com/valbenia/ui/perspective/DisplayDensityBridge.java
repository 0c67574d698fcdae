// Stand-in for the host's density parser: the name of a density, in any case; IllegalArgumentException otherwise.
package com.valbenia.ui.perspective;

import java.util.Locale;

public final class DisplayDensityBridge
{
	public static DisplayDensity parse(final String aDensity)
	{
		if (aDensity == null)
			throw new IllegalArgumentException("No display density");
		return DisplayDensity.valueOf(aDensity.toUpperCase(Locale.ROOT));
	}
}
