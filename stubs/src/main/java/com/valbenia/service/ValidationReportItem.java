// Stand-in for the host's item of a validation report.
package com.valbenia.service;

import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;

public final class ValidationReportItem
{
	private final Severity severity;
	private final UserMessage message;
	private final ValidationReportItemSubject subject;

	ValidationReportItem(final Severity aSeverity, final UserMessage aMessage, final ValidationReportItemSubject aSubject)
	{
		this.severity = aSeverity;
		this.message = aMessage;
		this.subject = aSubject;
	}

	public Severity getSeverity()
	{
		return this.severity;
	}

	public UserMessage getMessage()
	{
		return this.message;
	}

	/** Null when the item is about no node in particular. */
	public ValidationReportItemSubject getSubject()
	{
		return this.subject;
	}
}
