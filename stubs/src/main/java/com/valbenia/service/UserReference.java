// Stand-in for the host's user reference: the profile of one user.
package com.valbenia.service;

public final class UserReference extends Profile
{
	private UserReference(final String aUserId)
	{
		super('U', aUserId);
	}

	public static UserReference forUser(final String aUserId)
	{
		return new UserReference(aUserId);
	}

	public String getUserId()
	{
		return getName();
	}
}
