// Stand-in for the host's display policy: formats for one locale.
package com.onwbp.base.text;

import com.onwbp.adaptation.Adaptation;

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

	public String formatUserMessage(final UserMessage aMessage)
	{
		return aMessage.formatMessage(this.locale);
	}
}
