// Stand-in for the host's UserMessages: typed getters of the messages of the UserMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class UserMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.UserMessages";

	public static UserMessageRef get_Failure_013_Activation_RescueMode_Disabled(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Failure_013_Activation_RescueMode_Disabled", arg0);
	}

	public static UserMessageRef get_Failture_014_Https_Support_Disabled()
	{
		return new UserMessageRef(BUNDLE, "Failture_014_Https_Support_Disabled");
	}

	public static UserMessageRef get_Failure_023_Request_Rejected(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Failure_023_Request_Rejected", arg0);
	}
}
