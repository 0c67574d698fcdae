// Stand-in for the host's display policy: formats for one locale.
package com.onwbp.base.text;

import java.util.Locale;

public class DisplayPolicy
{
	private final Locale locale;

	public DisplayPolicy(final Locale aLocale)
	{
		this.locale = aLocale;
	}

	public Locale getLocale()
	{
		return this.locale;
	}

	public String formatUserMessage(final UserMessage aMessage)
	{
		return aMessage.formatMessage(this.locale);
	}
}
