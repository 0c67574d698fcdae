// Stand-in for the host's StringUtils.
package com.onwbp.base.misc;

public final class StringUtils
{
	public static boolean isEmpty(final String aString)
	{
		return aString == null || aString.isEmpty();
	}

	public static int compareStringsFirstCaseInsensitiveThenCaseSensitive(final String aFirst, final String aSecond)
	{
		final int result = aFirst.compareToIgnoreCase(aSecond);
		return result != 0 ? result : aFirst.compareTo(aSecond);
	}

	public static boolean isNotEmpty(final String aString)
	{
		return !isEmpty(aString);
	}
}
