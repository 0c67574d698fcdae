// Stand-in for the host's procedure result.
package com.valbenia.service;

import java.util.Locale;

public final class ProcedureResult
{
	private final Exception exception;

	public ProcedureResult(final Exception anException)
	{
		this.exception = anException;
	}

	public boolean hasFailed()
	{
		return this.exception != null;
	}

	public Exception getException()
	{
		return this.exception;
	}

	/** The failure's message for the user; null when the procedure succeeded. */
	public String getExceptionFullMessage(final Locale aLocale)
	{
		if (this.exception == null)
			return null;
		return this.exception instanceof OperationException ? ((OperationException) this.exception).getMessageForLocale(aLocale) : String.valueOf(this.exception.getMessage());
	}
}
