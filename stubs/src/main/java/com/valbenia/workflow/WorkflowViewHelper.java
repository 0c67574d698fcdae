// Stand-in for the host's workflow view helper.
package com.valbenia.workflow;

public final class WorkflowViewHelper
{
	public static WorkflowView getWorkflowView(final WorkflowMode aMode)
	{
		return aMode.view;
	}
}
