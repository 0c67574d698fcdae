// Stand-in for the host's root session: the session of a signed-in user, with access to the directory.
package com.onwbp.adaptation;

import com.valbenia.instance.Repository;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault;

import java.util.Locale;

public class RootSessionImpl extends SessionImpl
{
	public RootSessionImpl(final Repository aRepository, final UserReference aUserReference, final Locale aLocale)
	{
		super(aRepository, aUserReference, aLocale);
	}

	@Override
	public DirectoryDefault getDirectory()
	{
		return DirectoryDefault.getInstance(getRepository());
	}
}
