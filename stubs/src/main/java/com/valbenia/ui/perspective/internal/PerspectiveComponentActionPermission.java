// Stand-in for the host's grant or restriction of a component action to a profile.
package com.valbenia.ui.perspective.internal;

import com.valbenia.service.Profile;

public final class PerspectiveComponentActionPermission
{
	private final Profile profile;
	private final boolean isRestriction;

	PerspectiveComponentActionPermission(final Profile aProfile, final boolean isRestriction)
	{
		this.profile = aProfile;
		this.isRestriction = isRestriction;
	}

	public boolean isRestriction()
	{
		return this.isRestriction;
	}

	public Profile getProfile()
	{
		return this.profile;
	}
}
