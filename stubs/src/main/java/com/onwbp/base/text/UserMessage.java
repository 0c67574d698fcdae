// Stand-in for the host's user message: a text for the user, formatted for a locale, with a severity.
package com.onwbp.base.text;

import java.util.Locale;

public abstract class UserMessage
{
	private final Severity severity;

	protected UserMessage(final Severity aSeverity)
	{
		this.severity = aSeverity;
	}

	public static UserMessage createInfo(final String aText)
	{
		return create(Severity.INFO, aText);
	}

	public static UserMessage createError(final String aText)
	{
		return create(Severity.ERROR, aText);
	}

	private static UserMessage create(final Severity aSeverity, final String aText)
	{
		return new UserMessage(aSeverity)
		{
			@Override
			public String formatMessage(final Locale aLocale)
			{
				return aText;
			}
		};
	}

	public abstract String formatMessage(Locale aLocale);

	public boolean isError()
	{
		return this.severity == Severity.ERROR;
	}

	public Severity getSeverity()
	{
		return this.severity;
	}

	@Override
	public String toString()
	{
		return formatMessage(Locale.getDefault());
	}
}
