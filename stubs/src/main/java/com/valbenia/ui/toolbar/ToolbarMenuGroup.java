// Stand-in for the host's group of toolbar menu items.
package com.valbenia.ui.toolbar;

import com.onwbp.base.text.UserMessage;
import com.valbenia.ui.toolbar.internal.CtbBeanActionMenuItem;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuGroup;
import com.valbenia.ui.toolbar.internal.CtbBeanSubMenuItem;

public final class ToolbarMenuGroup
{
	private final Toolbar toolbar;
	private final CtbBeanMenuGroup bean;

	ToolbarMenuGroup(final Toolbar aToolbar, final CtbBeanMenuGroup aBean)
	{
		this.toolbar = aToolbar;
		this.bean = aBean;
	}

	public ToolbarActionMenuItem addActionItem(final UserMessage aLabel)
	{
		final CtbBeanActionMenuItem item = new CtbBeanActionMenuItem(this.toolbar.nextName("action"), aLabel);
		this.bean.add(item);
		return new ToolbarActionMenuItem(item);
	}

	public ToolbarActionMenuItem addActionItem(final String aLabel)
	{
		return addActionItem(UserMessage.createInfo(aLabel));
	}

	public ToolbarSubMenuItem addSubMenu(final UserMessage aLabel)
	{
		final CtbBeanSubMenuItem item = new CtbBeanSubMenuItem(this.toolbar.nextName("subMenu"), aLabel);
		this.bean.add(item);
		return new ToolbarSubMenuItem(this.toolbar, item);
	}

	public ToolbarSubMenuItem addSubMenu(final String aLabel)
	{
		return addSubMenu(UserMessage.createInfo(aLabel));
	}

	public CtbBeanMenuGroup getBean()
	{
		return this.bean;
	}
}
