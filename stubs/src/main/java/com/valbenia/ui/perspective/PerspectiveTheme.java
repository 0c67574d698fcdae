// Stand-in for the host's perspective theme.
package com.valbenia.ui.perspective;

public interface PerspectiveTheme
{
	DisplayDensity getDensity();

	/** Null when the theme sets no width. */
	Integer getFormInputsWidth();
}
