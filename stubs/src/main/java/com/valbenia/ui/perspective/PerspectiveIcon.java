// Stand-in for the host's perspective icon.
package com.valbenia.ui.perspective;

public interface PerspectiveIcon
{
	PerspectiveIconType getType();

	String getReference();
}
