// Stand-in for the host's repository facade.
package com.valbenia.dataservices.connector;

import com.onwbp.boot.VM;
import com.valbenia.instance.Repository;

public final class RepositoryFacade
{
	private static final RepositoryFacade INSTANCE = new RepositoryFacade();

	public static RepositoryFacade getInstance()
	{
		return INSTANCE;
	}

	public Repository getRepository()
	{
		return VM.getDefaultRepository();
	}
}
