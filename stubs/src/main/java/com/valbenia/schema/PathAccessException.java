// Stand-in for the host's exception: no node at this path.
package com.valbenia.schema;

public class PathAccessException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public PathAccessException(final String aMessage)
	{
		super(aMessage);
	}
}
