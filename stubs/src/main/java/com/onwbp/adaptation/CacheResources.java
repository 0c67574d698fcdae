// Stand-in for the host's cached resources of a repository.
package com.onwbp.adaptation;

import com.valbenia.service.preferences.UserPreferencesFactory;

public final class CacheResources
{
	private final UserPreferencesFactory userPreferences;

	CacheResources(final CfRepository aRepository)
	{
		this.userPreferences = new UserPreferencesFactory(aRepository);
	}

	public UserPreferencesFactory getUserPreferences()
	{
		return this.userPreferences;
	}
}
