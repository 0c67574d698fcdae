// Stand-in for the host's decimal format, read from a JDK number format.
package com.onwbp.base.text;

import java.text.DecimalFormat;

public final class OBigDecimalFormat extends OIntegerFormat
{
	OBigDecimalFormat(final DecimalFormat aFormat)
	{
		super(aFormat);
	}

	public char getDecimalSeparator()
	{
		return this.format.getDecimalFormatSymbols().getDecimalSeparator();
	}

	public int getMinimumFractionDigits()
	{
		return this.format.getMinimumFractionDigits();
	}
}
