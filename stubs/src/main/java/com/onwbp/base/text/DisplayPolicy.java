// Stand-in for the host's display policy: formats for one locale.
package com.onwbp.base.text;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.schema.SchemaNode;

import java.util.Locale;

public class DisplayPolicy
{
	private final Locale locale;

	public DisplayPolicy(final Locale aLocale)
	{
		this.locale = aLocale;
	}

	public Locale getLocale()
	{
		return this.locale;
	}

	/** The dataset's label followed by its reference in parentheses. */
	public String getAdaptationLabelAndReference(final Adaptation anAdaptation)
	{
		return anAdaptation.getLabelOrName(this.locale) + " (" + anAdaptation.getAdaptationName().getStringName() + ")";
	}

	public String getSchemaNodeLabelOrName(final SchemaNode aNode)
	{
		final String label = aNode.getLabel(this.locale);
		return label != null ? label : ((TNode) aNode).getPathLastKey().format();
	}

	public String getSchemaNodeDescription(final SchemaNode aNode)
	{
		return aNode.getDescription(this.locale);
	}

	public String formatUserMessage(final UserMessage aMessage)
	{
		return aMessage.formatMessage(this.locale);
	}
}
