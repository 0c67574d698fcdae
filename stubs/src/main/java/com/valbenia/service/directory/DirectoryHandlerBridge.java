// Stand-in for the host's directory bridge: avatars and the directory's settings.
package com.valbenia.service.directory;

import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;
import com.valbenia.service.UserReference;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class DirectoryHandlerBridge
{
	public static UserAvatar getUserAvatar(final UserReference aUser, final Locale aLocale, final DirectoryHandler aDirectory)
	{
		return ((DirectoryDefault) aDirectory).getUserAvatar(aUser);
	}

	/** The parameters that the directory adds to permalinks: none. */
	public static Map<String, String> getPermaLinkSpecificParameters(final Repository aRepository)
	{
		return null;
	}

	public static boolean isMyProfileServiceEnabled()
	{
		return !"false".equalsIgnoreCase(Settings.get("directory.profileService.enabled"));
	}

	public static boolean isDefaultLoginDisabled(final DirectoryHandler aDirectory, final HttpServletRequest aRequest, final Repository aRepository)
	{
		return Settings.is("directory.defaultLogin.disabled");
	}
}
