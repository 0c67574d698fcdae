// Stand-in for the host's RulesMessages: typed getters of the messages of the RulesMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class RulesMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.RulesMessages";

	public static UserMessageRef get__mailLogin_Subject(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "_mailLogin_Subject", arg0);
	}

	public static UserMessageRef get_HesChecker_Instance_HasError(final String arg0, final String arg1)
	{
		return new UserMessageRef(BUNDLE, "HesChecker_Instance_HasError", arg0, arg1);
	}
}
