// Stand-in for the host's action permission: enabled, disabled or hidden.
package com.valbenia.service;

public final class ActionPermission
{
	public static final ActionPermission ENABLED = new ActionPermission();
	public static final ActionPermission DISABLED = new ActionPermission();
	public static final ActionPermission HIDDEN = new ActionPermission();

	private ActionPermission()
	{
	}

	public boolean isEnabled()
	{
		return this == ENABLED;
	}

	public boolean isDisabled()
	{
		return this == DISABLED;
	}

	public boolean isHidden()
	{
		return this == HIDDEN;
	}

	public boolean isDisabledOrHidden()
	{
		return this != ENABLED;
	}
}
