// Stand-in for the host's PpvMessages: typed getters of the messages of the PpvMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class PpvMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.PpvMessages";

	public static UserMessageRef get_Menu_Item_Action_Label()
	{
		return new UserMessageRef(BUNDLE, "Menu_Item_Action_Label");
	}
}
