// Stand-in for the host's directory handler: who the users are, how they are named, which profiles they have.
package com.valbenia.service.directory;

import com.valbenia.instance.Repository;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;

import java.net.URI;
import java.util.List;
import java.util.Locale;

public abstract class DirectoryHandler
{
	/** The repository's directory: the default one. */
	public static DirectoryHandler getInstance(final Repository aRepository)
	{
		return DirectoryDefault.getInstance(aRepository);
	}

	/** The profiles of a context: the roles, then the users. */
	public abstract List<Profile> getProfiles(ProfileListContextBridge.ProfileListContext aContext);

	public abstract String displayUserWithSalutation(UserReference aUser, Locale aLocale);

	/** A user by its display name, a role by its name. */
	public String displayProfile(final Profile aProfile, final Locale aLocale)
	{
		return aProfile instanceof UserReference ? displayUserWithSalutation((UserReference) aProfile, aLocale) : aProfile.format().substring(1);
	}

	/** The page where a user signs in to this directory; null when the directory has none of its own. */
	public URI getUserAuthenticationURI(final Session aSession)
	{
		return null;
	}

	public abstract boolean isUserInRole(UserReference aUser, Profile aRole);

	/** A user is included in the profile of the user itself and in the roles it has. */
	public boolean isProfileIncluded(final UserReference aUser, final Profile aProfile)
	{
		return aUser.equals(aProfile) || isUserInRole(aUser, aProfile);
	}
}
