// Stand-in for the host's ManagerSchemaMessages: typed getters of the messages of the ManagerSchemaMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class ManagerSchemaMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.ManagerSchemaMessages";

	public static UserMessageRef get_ManagerContext_ChangePasswordConfirm_Facet_ErrorMessage()
	{
		return new UserMessageRef(BUNDLE, "ManagerContext_ChangePasswordConfirm_Facet_ErrorMessage");
	}

	public static UserMessageRef get_ManagerContext_ChangePasswordConfirm_Facet_Confirm_ErrorMessage()
	{
		return new UserMessageRef(BUNDLE, "ManagerContext_ChangePasswordConfirm_Facet_Confirm_ErrorMessage");
	}

	public static UserMessageRef get_ManagerContext_ChangePasswordConfirm_Label()
	{
		return new UserMessageRef(BUNDLE, "ManagerContext_ChangePasswordConfirm_Label");
	}
}
