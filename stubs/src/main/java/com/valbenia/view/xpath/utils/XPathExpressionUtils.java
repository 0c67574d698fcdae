// Stand-in for the host's XPath expression helpers.
package com.valbenia.view.xpath.utils;

public final class XPathExpressionUtils
{
	/** The predicate of an XPath, without its brackets: /root/table[./id=1] gives ./id=1; null without one. */
	public static String extractPredicateExpression(final String anXPath)
	{
		final int start = anXPath.indexOf('[');
		final int end = anXPath.lastIndexOf(']');
		return start < 0 || end < start ? null : anXPath.substring(start + 1, end);
	}

	/** The XPath before its predicate: /root/table[./id=1] gives /root/table. */
	public static String extractTablePathExpression(final String anXPath)
	{
		final int start = anXPath.indexOf('[');
		return start < 0 ? anXPath : anXPath.substring(0, start);
	}
}
