// Stand-in for the host's AdminMessages: typed getters of the messages of the AdminMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class AdminMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.AdminMessages";

	public static UserMessageRef get_Admin_CleanUp_Status_MarkedForHistoryPurge(final Object arg0, final Object arg1, final Object arg2)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_MarkedForHistoryPurge", arg0, arg1, arg2);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownDate(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownDate", arg0);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfile(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfile", arg0, arg1);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfileAndDate()
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfileAndDate");
	}

	public static UserMessageRef get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge(final Object arg0, final Object arg1, final Object arg2, final Object arg3)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge", arg0, arg1, arg2, arg3);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownDate(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownDate", arg0, arg1);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfile(final Object arg0, final Object arg1, final Object arg2)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfile", arg0, arg1, arg2);
	}

	public static UserMessageRef get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfileAndDate(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfileAndDate", arg0);
	}
}
