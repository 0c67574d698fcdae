// Stand-in for the host's time format: its pattern and the placeholders of an empty input.
package com.onwbp.base.text;

public final class OTimeFormat extends OFormat
{
	OTimeFormat(final String aPattern)
	{
		super(aPattern);
	}

	@Deprecated
	public String getHour24PlaceholderOrDefault()
	{
		return "HH";
	}

	@Deprecated
	public String getHour12PlaceholderOrDefault()
	{
		return "hh";
	}

	public String getMinutePlaceholderOrDefault()
	{
		return "mm";
	}

	public String getSecondPlaceholderOrDefault()
	{
		return "ss";
	}

	public String getAmPmPlaceholderOrDefault()
	{
		return "AM";
	}
}
