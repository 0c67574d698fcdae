// Stand-in for the host's theme colour variable: the field of a theme dataset that holds the colour, and its default.
package com.onwbp.core.session.settings.internal.theme;

import com.valbenia.schema.Path;

public final class ThemeColorVariable
{
	final Path field;
	final String defaultValue;

	ThemeColorVariable(final Path aField, final String aDefaultValue)
	{
		this.field = aField;
		this.defaultValue = aDefaultValue;
	}
}
