// Stand-in for the host's message reference: a key of a resource bundle with its arguments.
package com.onwbp.base.text;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UserMessageRef extends UserMessage
{
	private final String bundleName;
	private final String key;
	private final Object[] arguments;

	public UserMessageRef(final String aBundleName, final String aKey, final Object... anArguments)
	{
		super(Severity.INFO);
		this.bundleName = aBundleName;
		this.key = aKey;
		this.arguments = anArguments;
	}

	/** Looks the key up in the bundle of the locale, falling back to the default bundle; a missing key gives the key itself. */
	@Override
	public String formatMessage(final Locale aLocale)
	{
		final Locale locale = aLocale == null ? Locale.ENGLISH : aLocale;
		String pattern;
		try
		{
			pattern = ResourceBundle.getBundle(this.bundleName, locale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(this.key);
		}
		catch (MissingResourceException e)
		{
			return this.key;
		}
		final Object[] formatted = new Object[this.arguments.length];
		for (int i = 0; i < formatted.length; i++)
		{
			final Object argument = this.arguments[i];
			formatted[i] = argument instanceof UserMessage ? ((UserMessage) argument).formatMessage(locale) : argument;
		}
		return new MessageFormat(pattern, locale).format(formatted);
	}
}
