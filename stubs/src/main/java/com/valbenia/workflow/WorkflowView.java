// Stand-in for the host's workflow views.
package com.valbenia.workflow;

public enum WorkflowView
{
	INBOX, LAUNCHER, MONITORING_PUBLICATIONS, MONITORING_WORKFLOWS, MONITORING_WORKITEMS, COMPLETED_WORKFLOWS;

	public String format()
	{
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
