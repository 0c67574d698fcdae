// Stand-in for the host's date-time format.
package com.onwbp.base.text;

public final class ODateTimeFormat extends OFormat
{
	ODateTimeFormat(final String aPattern)
	{
		super(aPattern);
	}
}
