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
}
