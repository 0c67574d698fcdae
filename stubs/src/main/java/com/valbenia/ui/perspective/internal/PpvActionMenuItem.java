// Stand-in for the host's action entry of a perspective menu.
package com.valbenia.ui.perspective.internal;

import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.ui.perspective.PerspectiveActionItem;
import com.valbenia.ui.perspective.PerspectiveIcon;

import java.util.List;
import java.util.Set;

public final class PpvActionMenuItem extends PpvMenuItem implements PerspectiveActionItem
{
	public enum Permission
	{
		Enabled, Hidden, Error
	}

	private final PerspectiveActionExtended action;
	private final List<Profile> profiles;
	private PpvActionMenuItem selectionOnClose;

	/** @param someProfiles the profiles the action is shown to; all when empty */
	PpvActionMenuItem(final int anId, final String aLabel, final String aDescription, final PerspectiveIcon anIcon, final Set<String> someDevices, final PerspectiveActionExtended anAction,
			final List<Profile> someProfiles)
	{
		super(anId, aLabel, aDescription, anIcon, someDevices);
		this.action = anAction;
		this.profiles = someProfiles;
	}

	void setSelectionOnClose(final PpvActionMenuItem anItem)
	{
		this.selectionOnClose = anItem;
	}

	/** Error for a service action without service; hidden from a user outside the action's profiles. */
	public Permission getPermission(final Session aSession)
	{
		if (this.action.isService() && this.action.getServiceKey() == null)
			return Permission.Error;
		if (!this.profiles.isEmpty() && this.profiles.stream().noneMatch(aSession::isUserInRole))
			return Permission.Hidden;
		return Permission.Enabled;
	}

	@Override
	public Type getType()
	{
		return Type.action;
	}

	@Override
	public PerspectiveActionItem getSelectionOnClose()
	{
		return this.selectionOnClose;
	}

	@Override
	public PpvAction getAction()
	{
		return this.action;
	}
}
