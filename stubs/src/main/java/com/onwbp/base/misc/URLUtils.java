// Stand-in for the host's URL utilities.
package com.onwbp.base.misc;

import com.onwbp.base.schema.path.ParameterName;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class URLUtils
{
	/** The value encoded for a URL query; every parameter is encoded the same way here. */
	public static String encodeAsExpected(final ParameterName aName, final String aValue)
	{
		return URLEncoder.encode(aValue, StandardCharsets.UTF_8);
	}
}
