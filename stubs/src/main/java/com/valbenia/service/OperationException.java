// Stand-in for the host's checked exception of a failed operation, with a message for the user.
package com.valbenia.service;

import com.onwbp.base.text.UserMessage;

import java.util.Locale;

public class OperationException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final transient UserMessage userMessage;

	public OperationException(final UserMessage aUserMessage)
	{
		super(aUserMessage.toString());
		this.userMessage = aUserMessage;
	}

	public OperationException(final String aMessage)
	{
		this(UserMessage.createInfo(aMessage));
	}

	public String getMessageForLocale(final Locale aLocale)
	{
		return this.userMessage.formatMessage(aLocale);
	}
}
