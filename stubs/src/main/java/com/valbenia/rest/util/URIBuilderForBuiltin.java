// Stand-in for the host's builders of the URLs of its built-in REST resources.
package com.valbenia.rest.util;

import java.net.URI;

public abstract class URIBuilderForBuiltin
{
	protected final String base;

	protected URIBuilderForBuiltin(final String aBase)
	{
		this.base = aBase;
	}

	public static final class ForDataAndHistory extends URIBuilderForBuiltin
	{
		ForDataAndHistory(final String aBase)
		{
			super(aBase);
		}

		public URI build()
		{
			return URI.create(this.base + "/");
		}
	}
}
