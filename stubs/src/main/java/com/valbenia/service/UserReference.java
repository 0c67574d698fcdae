// Stand-in for the host's user reference: the profile of one user.
package com.valbenia.service;

import com.onwbp.boot.Settings;

public final class UserReference extends Profile
{
	private UserReference(final String aUserId)
	{
		super('U', aUserId);
	}

	public static UserReference forUser(final String aUserId)
	{
		return new UserReference(aUserId);
	}

	/** The directory's built-in administrator: the setting directory.builtInAdministrator. */
	public boolean isBuiltInAdministrator()
	{
		return getUserId().equals(Settings.get("directory.builtInAdministrator", "admin"));
	}

	/** The user's id. */
	public String getLabel()
	{
		return getName();
	}

	public String getUserId()
	{
		return getName();
	}
}
