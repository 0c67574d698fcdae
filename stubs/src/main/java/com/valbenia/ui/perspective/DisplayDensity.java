// Stand-in for the host's display densities.
package com.valbenia.ui.perspective;

public enum DisplayDensity
{
	COMPACT, COMFORTABLE
}
