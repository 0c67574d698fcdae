// Stand-in for the host's integer format, read from a JDK number format.
package com.onwbp.base.text;

import java.text.DecimalFormat;

public class OIntegerFormat extends OFormat
{
	protected final DecimalFormat format;

	OIntegerFormat(final DecimalFormat aFormat)
	{
		super(aFormat.toPattern());
		this.format = aFormat;
	}

	public char getGroupingSeparator()
	{
		return this.format.getDecimalFormatSymbols().getGroupingSeparator();
	}

	public boolean isGroupingUsed()
	{
		return this.format.isGroupingUsed();
	}

	public int getGroupingSize()
	{
		return this.format.getGroupingSize();
	}

	public int getMinimumIntegerDigits()
	{
		return this.format.getMinimumIntegerDigits();
	}
}
