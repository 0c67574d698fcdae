// Stand-in for the host's validation report: items with a severity, a message and a subject.
package com.valbenia.service;

import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;

import java.util.ArrayList;
import java.util.List;

public final class ValidationReport
{
	private final List<ValidationReportItem> items = new ArrayList<>();

	public void add(final Severity aSeverity, final UserMessage aMessage, final ValidationReportItemSubject aSubject)
	{
		this.items.add(new ValidationReportItem(aSeverity, aMessage, aSubject));
	}

	public boolean hasItems()
	{
		return !this.items.isEmpty();
	}

	public ValidationReportItemIterator getItemsOfSeverityOrMore(final Severity aSeverity)
	{
		final List<ValidationReportItem> found = new ArrayList<>();
		for (final ValidationReportItem item : this.items)
			if (item.getSeverity().isEqualOrMoreSevereThan(aSeverity))
				found.add(item);
		return new ValidationReportItemIterator(found.iterator());
	}

	public boolean hasItemsOfSeverity(final Severity aSeverity)
	{
		return this.items.stream().anyMatch(item -> item.getSeverity() == aSeverity);
	}

	public ValidationReportItemIterator getItemsOfSeverity(final Severity aSeverity)
	{
		final List<ValidationReportItem> found = new ArrayList<>();
		for (final ValidationReportItem item : this.items)
			if (item.getSeverity() == aSeverity)
				found.add(item);
		return new ValidationReportItemIterator(found.iterator());
	}

	/** The messages of the errors and fatal errors, in English. */
	public List<String> getErrorMessages()
	{
		final List<String> messages = new ArrayList<>();
		for (final ValidationReportItem item : this.items)
			if (item.getSeverity() == Severity.ERROR || item.getSeverity() == Severity.FATAL)
				messages.add(item.getMessage().toString());
		return messages;
	}
}
