// Stand-in for the host's IntegerUtils.
package com.onwbp.base.misc;

public final class IntegerUtils
{
	public static int toPrimitive(final Integer aValue, final int aDefault)
	{
		return aValue == null ? aDefault : aValue.intValue();
	}
}
