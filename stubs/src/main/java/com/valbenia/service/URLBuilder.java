// Stand-in for the host's URL builder: a base and its query parameters.
package com.valbenia.service;

import com.onwbp.base.misc.URLUtils;
import com.onwbp.base.schema.path.ParameterName;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class URLBuilder
{
	private final String base;
	private final Map<ParameterName, String> parameters = new LinkedHashMap<>();

	public URLBuilder(final String aBase)
	{
		this.base = aBase;
	}

	public void addQueryParameters(final Map<ParameterName, String> someParameters)
	{
		this.parameters.putAll(someParameters);
	}

	public String format()
	{
		final String query = this.parameters.entrySet().stream().map(entry -> entry.getKey().getName() + "=" + URLUtils.encodeAsExpected(entry.getKey(), entry.getValue())).collect(Collectors.joining("&"));
		return query.isEmpty() ? this.base : this.base + (this.base.contains("?") ? "&" : "?") + query;
	}
}
