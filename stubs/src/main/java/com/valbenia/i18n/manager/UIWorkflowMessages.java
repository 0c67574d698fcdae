// Stand-in for the host's UIWorkflowMessages: typed getters of the messages of the UIWorkflowMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class UIWorkflowMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.UIWorkflowMessages";

	public static UserMessageRef get_Dataworkflow_Mode_Incoming_All_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Incoming_All_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Incoming_All_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Incoming_All_Description");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Workflow_Launcher_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Workflow_Launcher_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Workflow_Launcher_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Workflow_Launcher_Description");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Publication_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Publication_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Publication_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Publication_Description");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Workflow_All_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Workflow_All_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Workflow_All_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Workflow_All_Description");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Workitem_All_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Workitem_All_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Monitoring_Workitem_All_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Monitoring_Workitem_All_Description");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Completed_Workflow_Label()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Completed_Workflow_Label");
	}

	public static UserMessageRef get_Dataworkflow_Mode_Completed_Workflow_Description()
	{
		return new UserMessageRef(BUNDLE, "Dataworkflow_Mode_Completed_Workflow_Description");
	}
}
