// Stand-in for the host's WorkflowMessages: typed getters of the messages of the WorkflowMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class WorkflowMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.WorkflowMessages";

	public static UserMessageRef get_Workflow_Branch_Definitions_Label()
	{
		return new UserMessageRef(BUNDLE, "Workflow_Branch_Definitions_Label");
	}
}
