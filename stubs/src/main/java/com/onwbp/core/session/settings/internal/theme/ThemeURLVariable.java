// Stand-in for the host's theme URL variable: the root URL of the user interface resources.
package com.onwbp.core.session.settings.internal.theme;

public final class ThemeURLVariable
{
	static final ThemeURLVariable RESOURCES_ROOT = new ThemeURLVariable();

	private ThemeURLVariable()
	{
	}
}
