// Stand-in for the host's session helper: the open state of the user interface, from the settings.
package com.valbenia.service;

import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;

public final class SessionHelper
{
	public static boolean isOpenUserInterface(final Repository aRepository)
	{
		return !"false".equalsIgnoreCase(Settings.get("ui.open"));
	}

	public static String getCloseMessageUserInterface(final Repository aRepository)
	{
		return Settings.get("ui.closeMessage");
	}
}
