// Stand-in for the host's date format: its pattern and the placeholders of an empty input.
package com.onwbp.base.text;

public final class ODateFormat extends OFormat
{
	ODateFormat(final String aPattern)
	{
		super(aPattern);
	}

	public String getYearPlaceholderOrDefault()
	{
		return "YYYY";
	}

	public String getMonthPlaceholderOrDefault()
	{
		return "MM";
	}

	public String getDayPlaceholderOrDefault()
	{
		return "DD";
	}
}
