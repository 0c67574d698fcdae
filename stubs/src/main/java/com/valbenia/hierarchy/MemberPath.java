// Stand-in for the host's path of a member in a hierarchy.
package com.valbenia.hierarchy;

public final class MemberPath
{
	private final String path;

	public MemberPath(final String aPath)
	{
		this.path = aPath;
	}

	public String format()
	{
		return this.path;
	}
}
