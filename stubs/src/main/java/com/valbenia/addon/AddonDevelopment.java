// Stand-in for the host's add-on development flag.
package com.valbenia.addon;

import com.onwbp.boot.Settings;

public final class AddonDevelopment
{
	public static boolean isInternalAddonDevelopmentEnvironment()
	{
		return Settings.is("development.addon");
	}
}
