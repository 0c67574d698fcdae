// Stand-in for the host's repository, in memory: dataspaces by key, seeded on creation.
package com.onwbp.adaptation;

import com.onwbp.boot.Settings;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.DisplayDensity;
import com.valbenia.ui.perspective.Perspective;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.concurrent.ConcurrentHashMap;

public class CfRepository extends Repository
{
	public static final HomeKey REFERENCE = HomeKey.forBranchName("Reference");

	private final Map<HomeKey, DspDataspace> homes = new ConcurrentHashMap<>();
	private final CacheResources cacheResources = new CacheResources(this);
	private final List<Perspective> perspectives = new CopyOnWriteArrayList<>();

	/** A repository holding the Reference dataspace, the manager dataset and the directory built from the settings. */
	public static CfRepository createSeeded()
	{
		final CfRepository repository = new CfRepository();
		repository.createHome(REFERENCE);
		repository.createHome(ManagerHomeSpec.BRANCH).createDataset(ManagerHomeSpec.INSTANCE).setValue(ThemePaths._customCSS_displayDensityPath, DisplayDensity.COMFORTABLE.name());
		DirectoryDefault.seed(repository.createHome(DirectoryDefaultHomeSpec.BRANCH).createDataset(DirectoryDefaultHomeSpec.INSTANCE), Settings::get);
		return repository;
	}

	@Override
	public DspDataspace lookupHome(final HomeKey aKey)
	{
		return this.homes.get(aKey);
	}

	public DspDataspace createHome(final HomeKey aKey)
	{
		return this.homes.computeIfAbsent(aKey, DspDataspace::new);
	}

	public List<Perspective> getPerspectives()
	{
		return this.perspectives;
	}

	public <T> T getFromCacheResourcesOrNull(final Function<CacheResources, T> aGetter)
	{
		return aGetter.apply(this.cacheResources);
	}

	@Override
	public Session createSessionFromLoginPassword(final String aLogin, final String aPassword)
	{
		final UserReference user = DirectoryDefault.getInstance(this).authenticateUserFromLoginPassword(aLogin, aPassword);
		return user == null ? null : SessionImpl.createSession(user, this);
	}
}
