// Stand-in for the host's toolbar factory.
package com.valbenia.ui.toolbar;

public final class ToolbarFactory
{
	public static Toolbar newToolbar(final ToolbarLocation[] someLocations)
	{
		return new Toolbar();
	}
}
