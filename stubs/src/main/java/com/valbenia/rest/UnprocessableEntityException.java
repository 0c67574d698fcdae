// Stand-in for the host's 422 REST exception.
package com.valbenia.rest;

import com.onwbp.base.text.UserMessage;

public class UnprocessableEntityException extends LocalizedException
{
	private static final long serialVersionUID = 1L;

	public UnprocessableEntityException()
	{
		this(null);
	}

	public UnprocessableEntityException(final UserMessage aUserMessage)
	{
		super(422, aUserMessage);
	}
}
