// Stand-in for the host's bean of a toolbar action item: its service and checked state.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

public final class CtbBeanActionMenuItem extends CtbBeanAbstract
{
	private final CtbBeanService service = new CtbBeanService();
	private boolean isChecked;

	public CtbBeanActionMenuItem(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}

	@Override
	public boolean isActionMenuItem()
	{
		return true;
	}

	public CtbBeanService getService()
	{
		return this.service;
	}

	public boolean isChecked()
	{
		return this.isChecked;
	}

	public void setChecked(final boolean isChecked)
	{
		this.isChecked = isChecked;
	}
}
