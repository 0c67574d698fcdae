// Stand-in for the host's working context of a user: the dataspace last worked in, kept with the user's preferences.
package com.onwbp.core.session.settings;

import com.onwbp.adaptation.CacheResources;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.valbenia.instance.HomeKey;

import java.util.Optional;

public final class UserAdvancedDataContextImpl
{
	public static Optional<HomeKey> getLastWorkingHome(final SessionImpl aSession)
	{
		return Optional.ofNullable(((CfRepository) aSession.getRepository()).getFromCacheResourcesOrNull(CacheResources::getUserPreferences).getLastWorkingHome(aSession.getUserReference())).map(HomeKey::parse);
	}

	public static void setLastWorkingHome(final HomeKey aHome, final SessionImpl aSession)
	{
		((CfRepository) aSession.getRepository()).getFromCacheResourcesOrNull(CacheResources::getUserPreferences).setLastWorkingHome(aHome.format(), aSession.getUserReference());
	}
}
