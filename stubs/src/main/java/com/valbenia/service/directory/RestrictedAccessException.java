// Stand-in for the host's exception: access is restricted, with the message to show.
package com.valbenia.service.directory;

import com.onwbp.base.text.UserMessage;

public class RestrictedAccessException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final UserMessage userMessage;

	public RestrictedAccessException(final UserMessage aUserMessage)
	{
		super(aUserMessage.toString());
		this.userMessage = aUserMessage;
	}

	public UserMessage getUserMessage()
	{
		return this.userMessage;
	}
}
