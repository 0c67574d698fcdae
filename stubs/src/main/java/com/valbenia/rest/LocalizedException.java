// Stand-in for the host's REST exception: a status and a message, localized when the response is written.
package com.valbenia.rest;

import com.onwbp.base.text.UserMessage;

import javax.ws.rs.WebApplicationException;

public class LocalizedException extends WebApplicationException
{
	private static final long serialVersionUID = 1L;

	private final transient UserMessage userMessage;

	public LocalizedException(final int aStatus, final UserMessage aUserMessage)
	{
		super(aStatus);
		this.userMessage = aUserMessage;
	}

	/** Null when the exception has no message. */
	public UserMessage getUserMessage()
	{
		return this.userMessage;
	}
}
