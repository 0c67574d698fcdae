// Stand-in for the host's procedure result.
package com.valbenia.service;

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
}
