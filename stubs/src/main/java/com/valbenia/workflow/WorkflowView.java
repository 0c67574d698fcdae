// Stand-in for the host's workflow views.
package com.valbenia.workflow;

public enum WorkflowView
{
	INBOX;

	public String format()
	{
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
