// Stand-in for the host's display policy of schema validation reports: texts in the session's locale, escaped.
package com.onwbp.base.text;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.ValueToHTMLEscaping;

public final class DisplayPolicySchemaValidationReport
{
	private final SessionImpl session;

	public DisplayPolicySchemaValidationReport(final SessionImpl aSession)
	{
		this.session = aSession;
	}

	public String formatValue(final Object aValue, final ValueToHTMLEscaping anEscaping)
	{
		return anEscaping.escape(String.valueOf(aValue));
	}

	public String formatUserMessage(final UserMessage aMessage, final ValueToHTMLEscaping anEscaping)
	{
		return anEscaping.escape(aMessage.formatMessage(this.session.getLocale()));
	}
}
