// Stand-in for the host's contexts of profile lists.
package com.valbenia.service.directory;

public final class ProfileListContextBridge
{
	/** The profiles that may own a dataset: every user and role. */
	public static ProfileListContext getForOwningAdaptation()
	{
		return new ProfileListContext();
	}

	public static final class ProfileListContext
	{
	}
}
