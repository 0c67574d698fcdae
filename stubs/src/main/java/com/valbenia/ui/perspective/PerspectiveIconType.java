// Stand-in for the host's kinds of perspective icon.
package com.valbenia.ui.perspective;

public enum PerspectiveIconType
{
	css, url, svg
}
