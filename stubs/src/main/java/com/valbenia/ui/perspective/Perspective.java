// Stand-in for the host's perspective.
package com.valbenia.ui.perspective;

import java.util.Locale;

public interface Perspective
{
	String getName();

	String getLabel(Locale aLocale);

	PerspectiveTheme getTheme();
}
