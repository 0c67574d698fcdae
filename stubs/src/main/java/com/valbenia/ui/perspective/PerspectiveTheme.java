// Stand-in for the host's perspective theme.
package com.valbenia.ui.perspective;

public interface PerspectiveTheme
{
	DisplayDensity getDensity();
}
