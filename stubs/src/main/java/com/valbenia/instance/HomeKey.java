// Stand-in for the host's dataspace key: a prefix letter ('B' for a branch) followed by the name.
package com.valbenia.instance;

public final class HomeKey
{
	private static final char BRANCH_PREFIX = 'B';

	private final char prefix;
	private final String name;

	private HomeKey(final char aPrefix, final String aName)
	{
		this.prefix = aPrefix;
		this.name = aName;
	}

	public static HomeKey forBranchName(final String aName)
	{
		return new HomeKey(BRANCH_PREFIX, aName);
	}

	/** Inverse of {@link #format()}. */
	public static HomeKey parse(final String aFormatted)
	{
		if (aFormatted == null || aFormatted.length() < 2)
			throw new IllegalArgumentException("Invalid dataspace key: " + aFormatted);
		return new HomeKey(aFormatted.charAt(0), aFormatted.substring(1));
	}

	public boolean isBranch()
	{
		return this.prefix == BRANCH_PREFIX;
	}

	public String getName()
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
		return anObject instanceof HomeKey && ((HomeKey) anObject).format().equals(format());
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
