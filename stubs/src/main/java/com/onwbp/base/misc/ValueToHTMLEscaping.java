// Stand-in for the host's kinds of HTML escaping.
package com.onwbp.base.misc;

public enum ValueToHTMLEscaping
{
	INNER_HTML;

	public String escape(final String aText)
	{
		return aText == null ? null : aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
