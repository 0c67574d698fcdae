// Stand-in for the host's formatting policy: the formats of one locale, computed from the JDK's.
package com.onwbp.base.text;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormattingPolicy
{
	private final Locale locale;

	public FormattingPolicy(final Locale aLocale)
	{
		this.locale = aLocale;
	}

	/** The short date pattern of the locale, with two-digit days and months and four-digit years. */
	public ODateFormat getDateFormat()
	{
		final String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, this.locale)).toPattern();
		return new ODateFormat(pattern.replaceAll("y+", "yyyy").replaceAll("(?<!M)M(?!M)", "MM").replaceAll("(?<!d)d(?!d)", "dd"));
	}

	public OTimeFormat getTimeFormat()
	{
		return new OTimeFormat(((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, this.locale)).toPattern());
	}

	public ODateTimeFormat getDateTimeFormat()
	{
		return new ODateTimeFormat(getDateFormat().getPatternString() + " " + getTimeFormat().getPatternString());
	}

	public OBigDecimalFormat getBigDecimalFormat()
	{
		return new OBigDecimalFormat((DecimalFormat) NumberFormat.getNumberInstance(this.locale));
	}

	/** The format of a field of this XML Schema type; one without pattern for text and booleans. */
	public OFormat getFormat(final String aSimpleTypeName)
	{
		switch (aSimpleTypeName == null ? "" : aSimpleTypeName)
		{
			case "date": return getDateFormat();
			case "time": return getTimeFormat();
			case "dateTime": return getDateTimeFormat();
			case "decimal": return getBigDecimalFormat();
			case "int": case "integer": return getIntegerFormat();
			default: return new OFormat(null)
			{
			};
		}
	}

	public OIntegerFormat getIntegerFormat()
	{
		return new OIntegerFormat((DecimalFormat) NumberFormat.getIntegerInstance(this.locale));
	}
}
