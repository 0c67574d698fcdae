// Stand-in for the host's perspective.
package com.valbenia.ui.perspective;

public interface Perspective
{
	String getName();

	PerspectiveTheme getTheme();
}
