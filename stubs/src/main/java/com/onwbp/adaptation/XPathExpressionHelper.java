// Stand-in for the host's XPath helper.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;

public final class XPathExpressionHelper
{
	/** The path of an XPath without its predicates: /root/table[./id=1] gives /root/table. */
	public static Path getTablePathForXPath(final String anXPath)
	{
		return Path.parse(anXPath.replaceAll("\\[[^\\]]*\\]", ""));
	}
}
