// Stand-in for the host's RestExecutionMessages: typed getters of the messages of the RestExecutionMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class RestExecutionMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.RestExecutionMessages";

	public static UserMessageRef get_Error_Unauthorized_AuthenticationFailed()
	{
		return new UserMessageRef(BUNDLE, "Error_Unauthorized_AuthenticationFailed");
	}

	public static UserMessageRef get_OperationScope_Dataset()
	{
		return new UserMessageRef(BUNDLE, "OperationScope_Dataset");
	}

	public static UserMessageRef get_OperationScope_DatasetNode()
	{
		return new UserMessageRef(BUNDLE, "OperationScope_DatasetNode");
	}

	public static UserMessageRef get_OperationScope_Table()
	{
		return new UserMessageRef(BUNDLE, "OperationScope_Table");
	}

	public static UserMessageRef get_OperationScope_Record()
	{
		return new UserMessageRef(BUNDLE, "OperationScope_Record");
	}
}
