// Stand-in for the host's repository, in memory: dataspaces by key, seeded on creation.
package com.onwbp.adaptation;

import com.onwbp.boot.Settings;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.ui.ManagerHomeSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CfRepository extends Repository
{
	public static final HomeKey REFERENCE = HomeKey.forBranchName("Reference");

	private final Map<HomeKey, DspDataspace> homes = new ConcurrentHashMap<>();

	/** A repository holding the Reference dataspace, the manager dataset and the directory built from the settings. */
	public static CfRepository createSeeded()
	{
		final CfRepository repository = new CfRepository();
		repository.createHome(REFERENCE);
		repository.createHome(ManagerHomeSpec.BRANCH).createDataset(ManagerHomeSpec.INSTANCE);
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

	@Override
	public Session createSessionFromLoginPassword(final String aLogin, final String aPassword)
	{
		final UserReference user = DirectoryDefault.getInstance(this).authenticateUserFromLoginPassword(aLogin, aPassword);
		return user == null ? null : new RootSessionImpl(this, user, null);
	}
}
