// Stand-in for the host's CommonMessages: typed getters of the messages of the CommonMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class CommonMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.CommonMessages";

	public static UserMessageRef get_Request_Invalid()
	{
		return new UserMessageRef(BUNDLE, "Request_Invalid");
	}

	public static UserMessageRef get_AdaptationTreeCreationSchemaPathInModule_Error_CantGetSchema(final String arg0, final String arg1)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTreeCreationSchemaPathInModule_Error_CantGetSchema", arg0, arg1);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_PublicationName(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_PublicationName", arg0);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_FileName(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_FileName", arg0);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_MalformedURI(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_MalformedURI", arg0);
	}

	public static UserMessageRef get_Copy_Prefix_Label()
	{
		return new UserMessageRef(BUNDLE, "Copy_Prefix_Label");
	}

	public static UserMessageRef get_AdaptationTree_Actions_DeleteAdaptation_Hover()
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Actions_DeleteAdaptation_Hover");
	}

	public static UserMessageRef get_AdaptationTree_Actions_Duplicate_Hover()
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Actions_Duplicate_Hover");
	}
}
