// Stand-in for the host's bean of a toolbar button that opens a menu.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

public final class CtbBeanMenuButton extends CtbBeanAbstractButton
{
	public CtbBeanMenuButton(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}
}
