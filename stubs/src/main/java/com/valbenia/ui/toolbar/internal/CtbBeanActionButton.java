// Stand-in for the host's bean of a toolbar button that runs an action.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

public final class CtbBeanActionButton extends CtbBeanAbstractButton
{
	private final CtbBeanService service = new CtbBeanService();

	public CtbBeanActionButton(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}

	public CtbBeanService getService()
	{
		return this.service;
	}
}
