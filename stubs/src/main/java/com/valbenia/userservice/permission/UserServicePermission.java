// Stand-in for the host's permission to run a user service.
package com.valbenia.userservice.permission;

public final class UserServicePermission
{
	public static final UserServicePermission ENABLED = new UserServicePermission(true);
	public static final UserServicePermission DISABLED = new UserServicePermission(false);

	private final boolean isEnabled;

	private UserServicePermission(final boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public boolean isEnabled()
	{
		return this.isEnabled;
	}

	public boolean isDisabled()
	{
		return !this.isEnabled;
	}
}
