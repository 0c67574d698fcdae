// Stand-in for the host's relocated copy of JDOM's exception: wraps JDOM's.
package com.onwbp.org.jdom;

public class JDOMException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JDOMException(final Throwable aCause)
	{
		super(aCause.getMessage(), aCause);
	}
}
