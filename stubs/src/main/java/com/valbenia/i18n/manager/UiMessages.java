// Stand-in for the host's UiMessages: typed getters of the messages of the UiMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class UiMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.UiMessages";

	public static UserMessageRef get_UIPasswordReminded_Text2()
	{
		return new UserMessageRef(BUNDLE, "UIPasswordReminded_Text2");
	}

	public static UserMessageRef get_UIPasswordReminded_AdminCalled_Text2()
	{
		return new UserMessageRef(BUNDLE, "UIPasswordReminded_AdminCalled_Text2");
	}

	public static UserMessageRef get_UIUnavailable_DefaultMessage()
	{
		return new UserMessageRef(BUNDLE, "UIUnavailable_DefaultMessage");
	}

	public static UserMessageRef get_Mail_Login_Remind_Text(final Object arg0, final String arg1, final String arg2, final Object arg3)
	{
		return new UserMessageRef(BUNDLE, "Mail_Login_Remind_Text", arg0, arg1, arg2, arg3);
	}

	public static UserMessageRef get_Mail_Login_Lost_Text(final Object arg0, final String arg1, final Object arg2)
	{
		return new UserMessageRef(BUNDLE, "Mail_Login_Lost_Text", arg0, arg1, arg2);
	}

	public static UserMessageRef get_SidebarInformation_Information()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_Information");
	}

	public static UserMessageRef get_SidebarInformation_InformationDescription()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_InformationDescription");
	}

	public static UserMessageRef get_UILoginForm_Title(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "UILoginForm_Title", arg0);
	}

	public static UserMessageRef get_UIDataSpaceClose_UnauthorizedProcedure()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceClose_UnauthorizedProcedure");
	}
}
