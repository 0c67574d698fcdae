// Stand-in for the host's StringUtils.
package com.onwbp.base.misc;

public final class StringUtils
{
	public static boolean isEmpty(final String aString)
	{
		return aString == null || aString.isEmpty();
	}

	public static boolean isNotEmpty(final String aString)
	{
		return !isEmpty(aString);
	}
}
