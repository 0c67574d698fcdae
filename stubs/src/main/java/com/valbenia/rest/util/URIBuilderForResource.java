// Stand-in for the host's builder of the URL of a module resource, per kind and locale.
package com.valbenia.rest.util;

import java.net.URI;
import java.util.Locale;

public final class URIBuilderForResource
{
	private final String moduleRoot;
	private String path;

	URIBuilderForResource(final String aModuleRoot)
	{
		this.moduleRoot = aModuleRoot;
	}

	public URIBuilderForResource fromResource(final ResourceType aType, final String aPath, final Locale aLocale)
	{
		this.path = "/resources/" + aType.name().toLowerCase(Locale.ROOT) + "/" + aLocale.toLanguageTag() + "/" + aPath;
		return this;
	}

	public URI build()
	{
		return URI.create(this.moduleRoot + this.path);
	}
}
