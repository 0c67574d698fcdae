// Stand-in for the host's XPath helper.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.view.xpath.utils.XPathExpressionUtils;

public final class XPathExpressionHelper
{
	/** The path of an XPath without its predicate: /root/table[./id=1] gives /root/table. */
	public static Path getTablePathForXPath(final String anXPath)
	{
		return Path.parse(XPathExpressionUtils.extractTablePathExpression(anXPath));
	}
}
