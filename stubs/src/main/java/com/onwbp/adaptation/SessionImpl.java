// Stand-in for the host's session: a user (none when anonymous) on a repository, with a locale.
package com.onwbp.adaptation;

import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryHandler;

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
		this.locale = aLocale == null ? Locale.forLanguageTag(Settings.get("locale.default", "en")) : aLocale;
	}

	private static final UserReference SYSTEM_USER = UserReference.forUser("_system");
	private static final UserReference UNSET_USER = UserReference.forUser("_unset");

	public static SessionImpl createSessionForSystem(final Repository aRepository)
	{
		return new SessionImpl(aRepository, SYSTEM_USER, Locale.ENGLISH);
	}

	/** A session of the user, in the user's preferred locale, else the default one. */
	public static SessionImpl createSession(final UserReference aUser, final CfRepository aRepository)
	{
		return new RootSessionImpl(aRepository, aUser, aRepository.getFromCacheResourcesOrNull(CacheResources::getUserPreferences).getUserLocale(aUser));
	}

	public static boolean isSystemUser(final UserReference aUser)
	{
		return SYSTEM_USER.equals(aUser);
	}

	public static boolean isUnsetUser(final UserReference aUser)
	{
		return aUser == null || UNSET_USER.equals(aUser);
	}

	/** True for a user of the directory: neither anonymous, nor the system, nor unset. */
	public boolean isUserLoggedIn()
	{
		return !isUnsetUser(this.userReference) && !isSystemUser(this.userReference);
	}

	public AcfPermissionsManager getPermissionsManager()
	{
		return new AcfPermissionsManager(this);
	}

	public SessionPermissionsImpl getPermissionsImpl()
	{
		return new SessionPermissionsImpl(getPermissionsManager(), this);
	}

	@Override
	public SessionPermissionsImpl getPermissions()
	{
		return getPermissionsImpl();
	}

	public DisplayPolicyImpl getDisplayPolicy()
	{
		return new DisplayPolicyImpl(this);
	}

	@Override
	public DirectoryHandler getDirectory()
	{
		return DirectoryHandler.getInstance(this.repository);
	}

	public Locale getLocaleForSchemaNode(final com.valbenia.schema.SchemaNode aNode)
	{
		return this.locale;
	}

	public boolean isUserAdministrator()
	{
		return isUserInRole(com.valbenia.service.Profile.ADMINISTRATOR);
	}

	@Override
	public boolean isUserInRole(final Profile aRole)
	{
		return isUserLoggedIn() && getDirectory().isUserInRole(this.userReference, aRole);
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
