// Stand-in for the host's runtime exception.
package com.onwbp.base.misc;

public class EbxRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public EbxRuntimeException(final String aMessage)
	{
		super(aMessage);
	}

	public EbxRuntimeException(final String aMessage, final Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
