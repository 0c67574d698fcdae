// Stand-in for the host's toolbar button that runs an action.
package com.valbenia.ui.toolbar;

import com.valbenia.ui.toolbar.internal.CtbBeanActionButton;

public final class ToolbarActionButton extends ToolbarButton
{
	private final CtbBeanActionButton bean;

	ToolbarActionButton(final CtbBeanActionButton aBean)
	{
		this.bean = aBean;
	}

	public CtbBeanActionButton getBean()
	{
		return this.bean;
	}
}
