// Stand-in for the host's user lookups in the default directory.
package com.valbenia.service.directory;

import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault.UserEntity;

import java.util.ArrayList;
import java.util.List;

public final class DdeUserHelper
{
	/** The users with this email, compared without case. */
	public static List<UserEntity> lookupUsersWithEmail(final String anEmail, final DirectoryDefault aDirectory)
	{
		final List<UserEntity> found = new ArrayList<>();
		for (final UserEntity user : aDirectory.getUsers())
		{
			if (anEmail != null && anEmail.trim().equalsIgnoreCase(user.getEmail()))
				found.add(user);
		}
		return found;
	}

	public static List<UserEntity> getAllAdministratorUsers(final DirectoryDefault aDirectory)
	{
		final List<UserEntity> found = new ArrayList<>();
		for (final UserEntity user : aDirectory.getUsers())
		{
			if (user.isAdministrator())
				found.add(user);
		}
		return found;
	}

	public static UserEntity lookupUser(final UserReference aUser, final DirectoryDefault aDirectory)
	{
		return aDirectory.lookupUserEntity(aUser.getUserId());
	}
}
