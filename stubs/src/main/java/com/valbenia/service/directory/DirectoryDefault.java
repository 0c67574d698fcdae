// Stand-in for the host's default directory: the users table of the directory dataset.
package com.valbenia.service.directory;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.valbenia.instance.Repository;
import com.valbenia.schema.Path;
import com.valbenia.service.Profile;
import com.valbenia.service.UserReference;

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

public final class DirectoryDefault
{
	public static final Path USERS_TABLE = Path.parse("/directory/user");
	public static final Path LOGIN = Path.parse("./login");
	public static final Path PASSWORD = Path.parse("./password");
	public static final Path PASSWORD_CHANGE_REQUIRED = Path.parse("./passwordMustChange");
	public static final Path EMAIL = Path.parse("./email");
	public static final Path ADMINISTRATOR = Path.parse("./administrator");
	/** Login of the user who backs this user up. */
	public static final Path BACKUP = Path.parse("./backup");
	/** Language tag of the user's preferred locale. */
	public static final Path LOCALE = Path.parse("./locale");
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

	/** Fills the directory dataset from the settings: directory.users, then directory.user.LOGIN.* for each login. */
	public static void seed(final CfContent aDataset, final Function<String, String> aSettings)
	{
		final AdaptationTable users = aDataset.createTable(USERS_TABLE);
		aDataset.setValue(ADMINISTRATOR_ROLE_EMAIL, aSettings.apply("directory.administratorEmail"));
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
			user.values.put(BACKUP, aSettings.apply(prefix + "backup"));
			user.values.put(LOCALE, aSettings.apply(prefix + "locale"));
			users.write(login, user.values);
		}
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

	public boolean isUserInRole(final UserReference aUser, final Profile aRole)
	{
		final UserEntity user = lookupUserEntity(aUser.getUserId());
		return user != null && Profile.ADMINISTRATOR.equals(aRole) && user.isAdministrator();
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
		final Adaptation record = aLogin == null ? null : this.users.lookupAdaptationByPrimaryKey(aLogin);
		return record == null ? null : toEntity(record);
	}

	private static UserEntity toEntity(final Adaptation aRecord)
	{
		final Map<Path, Object> values = new HashMap<>();
		for (final Path path : new Path[] { LOGIN, PASSWORD, PASSWORD_CHANGE_REQUIRED, EMAIL, ADMINISTRATOR, BACKUP, LOCALE })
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

		/** Null when the user has no preferred locale. */
		public Locale getLocale()
		{
			final String tag = (String) this.values.get(LOCALE);
			return tag == null || tag.isEmpty() ? null : Locale.forLanguageTag(tag);
		}

		public boolean isAdministrator()
		{
			return Boolean.TRUE.equals(this.values.get(ADMINISTRATOR));
		}
	}
}
