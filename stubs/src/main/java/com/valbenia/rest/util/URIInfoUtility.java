// Stand-in for the host's URI utility: builds the URLs of the host's REST resources from the request's server root.
package com.valbenia.rest.util;

import javax.servlet.http.HttpServletRequest;

public final class URIInfoUtility
{
	private final String root;

	public URIInfoUtility(final HttpServletRequest aRequest)
	{
		this.root = aRequest.getScheme() + "://" + aRequest.getServerName() + ":" + aRequest.getServerPort();
	}

	public URIBuilderForBuiltin createBuilderForBuiltin(final CategoryURIBuilder aCategory)
	{
		return createBuilderForBuiltin(aCategory, true);
	}

	/** A hierarchy builder for an advanced category, else a data builder; without the server root unless absolute. */
	public URIBuilderForBuiltin createBuilderForBuiltin(final CategoryURIBuilder aCategory, final boolean isAbsolute)
	{
		final String base = (isAbsolute ? this.root : "") + aCategory.getPath();
		return aCategory instanceof CategoryURIBuilderAdvanced ? new ForHierarchy(base) : new URIBuilderForBuiltin.ForDataAndHistory(base);
	}

	public URIBuilderForResource createBuilderForResource(final String aModuleName)
	{
		return new URIBuilderForResource(this.root + "/" + aModuleName);
	}
}
