// Stand-in for the host's default directory: the users table of the directory dataset.
package com.valbenia.service.directory;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.PrimaryKey;
import com.valbenia.instance.Repository;
import com.valbenia.schema.Path;
import com.valbenia.service.Profile;
import com.valbenia.service.UserReference;
import com.valbenia.service.preferences.UserPreferencesFactory;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DirectoryDefault extends DirectoryHandler
{
	public static final Path USERS_TABLE = DirectoryPaths._Directory_Users.getPathInSchema();
	public static final Path LOGIN = Path.parse("./login");
	public static final Path PASSWORD = Path.parse("./password");
	public static final Path PASSWORD_CHANGE_REQUIRED = Path.parse("./passwordMustChange");
	public static final Path EMAIL = Path.parse("./email");
	public static final Path ADMINISTRATOR = Path.parse("./administrator");
	/** Login of the user who backs this user up. */
	public static final Path BACKUP = Path.parse("./backup");
	public static final Path SALUTATION = Path.parse("./salutation");
	public static final Path FIRST_NAME = Path.parse("./firstName");
	public static final Path LAST_NAME = Path.parse("./lastName");
	public static final Path AVATAR_URL = Path.parse("./avatarURL");
	private static final Path[] FIELDS = { LOGIN, PASSWORD, PASSWORD_CHANGE_REQUIRED, EMAIL, ADMINISTRATOR, BACKUP, SALUTATION, FIRST_NAME, LAST_NAME, AVATAR_URL };
	public static final Path ADMINISTRATOR_ROLE_EMAIL = Path.parse("/directory/roles/administratorEmail");

	private final CfContent dataset;
	private final AdaptationTable users;

	private DirectoryDefault(final CfContent aDataset)
	{
		this.dataset = aDataset;
		this.users = aDataset.getTable(USERS_TABLE);
	}

	public static DirectoryDefault getInstance(final Repository aRepository)
	{
		return new DirectoryDefault((CfContent) DirectoryDefaultHomeSpec.getDedicatedBranch(aRepository).findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE));
	}

	/**
	 * Fills the directory dataset from the settings: directory.users, then directory.user.LOGIN.* for
	 * each login, the self-edition policy and the users' preferred locales.
	 */
	public static void seed(final CfContent aDataset, final Function<String, String> aSettings)
	{
		final AdaptationTable users = aDataset.createTable(USERS_TABLE, LOGIN);
		final AdaptationTable preferences = aDataset.createTable(UserPreferencesFactory.TABLE, UserPreferencesFactory.USER);
		aDataset.setValue(ADMINISTRATOR_ROLE_EMAIL, aSettings.apply("directory.administratorEmail"));
		aDataset.setValue(DirectoryPaths._Directory_Policy_SelfEdition, Boolean.valueOf(aSettings.apply("directory.selfEdition")));
		final String logins = aSettings.apply("directory.users");
		if (logins == null)
			return;
		for (String login : logins.split(","))
		{
			login = login.trim();
			final String prefix = "directory.user." + login + ".";
			final UserEntity user = new UserEntity(new HashMap<>());
			user.values.put(LOGIN, login);
			user.setPassword(aSettings.apply(prefix + "password"));
			user.setPasswordChangeRequired(Boolean.parseBoolean(aSettings.apply(prefix + "passwordMustChange")));
			user.values.put(EMAIL, aSettings.apply(prefix + "email"));
			user.values.put(ADMINISTRATOR, Boolean.valueOf(aSettings.apply(prefix + "administrator")));
			for (final Path field : new Path[] { BACKUP, SALUTATION, FIRST_NAME, LAST_NAME, AVATAR_URL })
				user.values.put(field, aSettings.apply(prefix + field.format().substring(2)));
			users.write(login, user.values);
			final String locale = aSettings.apply(prefix + "locale");
			if (locale != null)
				preferences.write(login, Map.of(UserPreferencesFactory.USER, login, UserPreferencesFactory.LOCALE, locale));
		}
		aDataset.validate();
	}

	static String hash(final String aPassword)
	{
		try
		{
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(aPassword.getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public UserReference authenticateUserFromLoginPassword(final String aLogin, final String aPassword)
	{
		final UserEntity user = lookupUserEntity(aLogin);
		if (user == null || aPassword == null || !hash(aPassword).equals(user.values.get(PASSWORD)))
			return null;
		return UserReference.forUser(user.getLogin());
	}

	public String getRoleEmail(final Profile aRole)
	{
		return Profile.ADMINISTRATOR.equals(aRole) ? (String) this.dataset.get(ADMINISTRATOR_ROLE_EMAIL) : null;
	}

	@Override
	public List<Profile> getProfiles(final ProfileListContextBridge.ProfileListContext aContext)
	{
		final List<Profile> profiles = new ArrayList<>(List.of(Profile.ADMINISTRATOR));
		for (final UserEntity user : getUsers())
			profiles.add(UserReference.forUser(user.getLogin()));
		return profiles;
	}

	/** Salutation, first and last names, as far as the user has them; else the login. */
	@Override
	public String displayUserWithSalutation(final UserReference aUser, final Locale aLocale)
	{
		final UserEntity user = lookupUserEntity(aUser.getUserId());
		if (user == null)
			return aUser.getUserId();
		final String name = Stream.of(SALUTATION, FIRST_NAME, LAST_NAME).map(user.values::get).filter(value -> value != null && !value.toString().isEmpty()).map(Object::toString).collect(Collectors.joining(" "));
		return name.isEmpty() ? user.getLogin() : name;
	}

	/** The user's avatar: the URL of the directory, else the initials of the first and last names. */
	UserAvatar getUserAvatar(final UserReference aUser)
	{
		final UserEntity user = lookupUserEntity(aUser.getUserId());
		if (user == null)
			return new UserAvatar(null, null);
		final String initials = Stream.of(FIRST_NAME, LAST_NAME).map(user.values::get).filter(value -> value != null && !value.toString().isEmpty()).map(value -> value.toString().substring(0, 1).toUpperCase(Locale.ROOT)).collect(Collectors.joining());
		final String url = (String) user.values.get(AVATAR_URL);
		return new UserAvatar(initials.isEmpty() ? null : initials, url == null || url.isEmpty() ? null : URI.create(url));
	}

	/** A user is in the administrator role when the directory says so, and in the profile of itself. */
	@Override
	public boolean isUserInRole(final UserReference aUser, final Profile aRole)
	{
		final UserEntity user = lookupUserEntity(aUser.getUserId());
		return user != null && (aUser.equals(aRole) || Profile.ADMINISTRATOR.equals(aRole) && user.isAdministrator());
	}

	/** The users whose backup is this user. */
	public List<UserReference> getBackedUpUsers(final UserReference aUser)
	{
		final List<UserReference> backedUp = new ArrayList<>();
		for (final UserEntity user : getUsers())
		{
			if (aUser.getUserId().equals(user.values.get(BACKUP)))
				backedUp.add(UserReference.forUser(user.getLogin()));
		}
		return backedUp;
	}

	List<UserEntity> getUsers()
	{
		final List<UserEntity> entities = new ArrayList<>();
		for (final Adaptation record : this.users.selectAll())
			entities.add(toEntity(record));
		return entities;
	}

	UserEntity lookupUserEntity(final String aLogin)
	{
		final Adaptation record = aLogin == null ? null : this.users.lookupAdaptationByPrimaryKey(PrimaryKey.parseString(aLogin));
		return record == null ? null : toEntity(record);
	}

	private static UserEntity toEntity(final Adaptation aRecord)
	{
		final Map<Path, Object> values = new HashMap<>();
		for (final Path path : FIELDS)
			values.put(path, aRecord.get(path));
		return new UserEntity(values);
	}

	/** Writes the user back into the users table; the user must exist. */
	void save(final UserEntity aUser)
	{
		if (lookupUserEntity(aUser.getLogin()) == null)
			throw new IllegalStateException("Unknown user " + aUser.getLogin());
		this.users.write(aUser.getLogin(), aUser.values);
	}

	/** A copy of one user's record; changes take effect when saved. */
	public static final class UserEntity
	{
		private final Map<Path, Object> values;

		private UserEntity(final Map<Path, Object> aValues)
		{
			this.values = aValues;
		}

		public String getLogin()
		{
			return (String) this.values.get(LOGIN);
		}

		public String getEmail()
		{
			return (String) this.values.get(EMAIL);
		}

		public void setPassword(final String aPassword)
		{
			this.values.put(PASSWORD, aPassword == null ? null : hash(aPassword));
		}

		public boolean isPasswordChangeRequired()
		{
			return Boolean.TRUE.equals(this.values.get(PASSWORD_CHANGE_REQUIRED));
		}

		public void setPasswordChangeRequired(final boolean isRequired)
		{
			this.values.put(PASSWORD_CHANGE_REQUIRED, Boolean.valueOf(isRequired));
		}

		public boolean isAdministrator()
		{
			return Boolean.TRUE.equals(this.values.get(ADMINISTRATOR));
		}
	}
}
