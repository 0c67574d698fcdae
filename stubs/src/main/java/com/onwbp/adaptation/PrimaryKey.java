// Stand-in for the host's primary key of a record, in its string form.
package com.onwbp.adaptation;

public final class PrimaryKey
{
	private final String formatted;

	private PrimaryKey(final String aFormatted)
	{
		this.formatted = aFormatted;
	}

	public static PrimaryKey parseString(final String aFormatted)
	{
		return new PrimaryKey(aFormatted);
	}

	public String format()
	{
		return this.formatted;
	}
}
