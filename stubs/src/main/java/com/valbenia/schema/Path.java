// Stand-in for the host's schema path: steps separated by '/', absolute when it starts with '/'.
package com.valbenia.schema;

public final class Path
{
	private final String formatted;

	private Path(final String aFormatted)
	{
		this.formatted = aFormatted;
	}

	public static Path parse(final String aPath)
	{
		String formatted = aPath.trim();
		while (formatted.length() > 1 && formatted.endsWith("/"))
			formatted = formatted.substring(0, formatted.length() - 1);
		return new Path(formatted);
	}

	public String format()
	{
		return this.formatted;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof Path && ((Path) anObject).formatted.equals(this.formatted);
	}

	@Override
	public int hashCode()
	{
		return this.formatted.hashCode();
	}

	@Override
	public String toString()
	{
		return this.formatted;
	}
}
