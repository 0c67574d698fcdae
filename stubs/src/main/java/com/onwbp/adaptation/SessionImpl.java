// Stand-in for the host's session: a user (none when anonymous) on a repository, with a locale.
package com.onwbp.adaptation;

import com.valbenia.instance.Repository;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;

import java.util.Locale;

public class SessionImpl implements Session
{
	private final Repository repository;
	private final UserReference userReference;
	private final Locale locale;

	public SessionImpl(final Repository aRepository, final UserReference aUserReference, final Locale aLocale)
	{
		this.repository = aRepository;
		this.userReference = aUserReference;
		this.locale = aLocale == null ? Locale.ENGLISH : aLocale;
	}

	public static SessionImpl createSessionForSystem(final Repository aRepository)
	{
		return new SessionImpl(aRepository, null, Locale.ENGLISH);
	}

	public Repository getRepository()
	{
		return this.repository;
	}

	@Override
	public UserReference getUserReference()
	{
		return this.userReference;
	}

	@Override
	public Locale getLocale()
	{
		return this.locale;
	}
}
