// Stand-in for the host's profile: a user or a role, formatted as a prefix letter and a name.
package com.valbenia.service;

public class Profile
{
	public static final Profile ADMINISTRATOR = new Profile('R', "administrator");

	private final char prefix;
	private final String name;

	protected Profile(final char aPrefix, final String aName)
	{
		this.prefix = aPrefix;
		this.name = aName;
	}

	/** The inverse of format(). */
	public static Profile parse(final String aFormatted)
	{
		return aFormatted.charAt(0) == 'U' ? UserReference.forUser(aFormatted.substring(1)) : ADMINISTRATOR.format().equals(aFormatted) ? ADMINISTRATOR : forSpecificRole(aFormatted.substring(1));
	}

	public static Profile forSpecificRole(final String aRoleName)
	{
		return new Profile('R', aRoleName);
	}

	protected String getName()
	{
		return this.name;
	}

	public String format()
	{
		return this.prefix + this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof Profile && ((Profile) anObject).format().equals(format());
	}

	@Override
	public int hashCode()
	{
		return format().hashCode();
	}

	@Override
	public String toString()
	{
		return format();
	}
}
