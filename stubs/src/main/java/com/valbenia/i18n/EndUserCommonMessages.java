// Stand-in for the host's EndUserCommonMessages: typed getters of the messages of the EndUserCommonMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class EndUserCommonMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.EndUserCommonMessages";

	public static UserMessageRef get_Ui_Error_Title()
	{
		return new UserMessageRef(BUNDLE, "Ui_Error_Title");
	}

	public static UserMessageRef get_Ui_Error_Requirejs()
	{
		return new UserMessageRef(BUNDLE, "Ui_Error_Requirejs");
	}

	public static UserMessageRef get_Rest_Dataspace_NotExist(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Dataspace_NotExist", arg0);
	}

	public static UserMessageRef get_Rest_Dataspace_NotAllowed(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Dataspace_NotAllowed", arg0);
	}

	public static UserMessageRef get_Rest_Dataset_NotExist(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Dataset_NotExist", arg0);
	}

	public static UserMessageRef get_Rest_Dataset_NotAllowed(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Dataset_NotAllowed", arg0);
	}

	public static UserMessageRef get_Rest_Failure_Reason_Other(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Failure_Reason_Other", arg0);
	}

	public static UserMessageRef get_Rest_Node_NotExist(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Node_NotExist", arg0);
	}

	public static UserMessageRef get_Rest_Record_NotExist(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "Rest_Record_NotExist", arg0);
	}
}
