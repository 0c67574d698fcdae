// Stand-in for the host's message bridge.
package com.onwbp.base.text;

import java.util.Locale;

public final class UserMessageBridge
{
	public static String lookupRawString(final UserMessageRef aMessage, final Locale aLocale)
	{
		return aMessage.formatMessage(aLocale);
	}
}
