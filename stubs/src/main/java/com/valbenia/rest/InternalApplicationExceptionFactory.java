// Stand-in for the host's factory of REST exceptions with a status and a localized message.
package com.valbenia.rest;

import com.onwbp.base.text.UserMessage;

public final class InternalApplicationExceptionFactory
{
	public static RuntimeException create(final int aStatus, final UserMessage aUserMessage)
	{
		return new LocalizedException(aStatus, aUserMessage);
	}
}
