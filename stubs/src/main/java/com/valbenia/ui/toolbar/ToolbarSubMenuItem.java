// Stand-in for the host's sub-menu of a toolbar menu.
package com.valbenia.ui.toolbar;

import com.valbenia.ui.toolbar.internal.CtbBeanMenuGroup;
import com.valbenia.ui.toolbar.internal.CtbBeanSubMenuItem;

public final class ToolbarSubMenuItem
{
	private final Toolbar toolbar;
	private final CtbBeanSubMenuItem bean;

	ToolbarSubMenuItem(final Toolbar aToolbar, final CtbBeanSubMenuItem aBean)
	{
		this.toolbar = aToolbar;
		this.bean = aBean;
	}

	public ToolbarMenuGroup addGroup()
	{
		final CtbBeanMenuGroup group = new CtbBeanMenuGroup(this.toolbar.nextName("group"), null);
		this.bean.add(group);
		return new ToolbarMenuGroup(this.toolbar, group);
	}
}
