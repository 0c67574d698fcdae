// Stand-in for the host's action item of a toolbar menu.
package com.valbenia.ui.toolbar;

import com.onwbp.base.text.UserMessage;
import com.valbenia.ui.action.UIAction;
import com.valbenia.ui.toolbar.internal.CtbBeanActionMenuItem;

public final class ToolbarActionMenuItem
{
	private final CtbBeanActionMenuItem bean;

	ToolbarActionMenuItem(final CtbBeanActionMenuItem aBean)
	{
		this.bean = aBean;
	}

	public void setAction(final UIAction anAction)
	{
		anAction.fill(this.bean.getService());
	}

	public void setDescription(final String aDescription)
	{
		this.bean.getDocumentation().setDescription(aDescription == null ? null : UserMessage.createInfo(aDescription));
	}

	public CtbBeanActionMenuItem getBean()
	{
		return this.bean;
	}
}
