// Stand-in for the host's workflow modes, each shown in one workflow view.
package com.valbenia.workflow;

public enum WorkflowMode
{
	INCOMING_ALL(WorkflowView.INBOX), WORKFLOW_LAUNCHER(WorkflowView.LAUNCHER), MONITORED_PUBLICATION(WorkflowView.MONITORING_PUBLICATIONS),
	MONITORED_WORKFLOW(WorkflowView.MONITORING_WORKFLOWS), MONITORED_ALL_WORKITEM(WorkflowView.MONITORING_WORKITEMS), WORKFLOW_HISTORY(WorkflowView.COMPLETED_WORKFLOWS);

	final WorkflowView view;

	WorkflowMode(final WorkflowView aView)
	{
		this.view = aView;
	}
}
