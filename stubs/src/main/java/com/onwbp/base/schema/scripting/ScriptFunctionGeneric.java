// Stand-in for the host's computed value given by an XPath expression.
package com.onwbp.base.schema.scripting;

public final class ScriptFunctionGeneric
{
	private final String xPathExpression;

	public ScriptFunctionGeneric(final String anXPathExpression)
	{
		this.xPathExpression = anXPathExpression;
	}

	public String getXPathExpression()
	{
		return this.xPathExpression;
	}
}
