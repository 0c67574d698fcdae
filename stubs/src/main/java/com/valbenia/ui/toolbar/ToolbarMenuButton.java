// Stand-in for the host's toolbar button that opens a menu.
package com.valbenia.ui.toolbar;

import com.onwbp.base.text.UserMessage;
import com.valbenia.ui.UIButtonLayout;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuButton;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuGroup;

import java.util.ArrayList;
import java.util.List;

public final class ToolbarMenuButton extends ToolbarButton implements ToolbarMenu
{
	private final Toolbar toolbar;
	private final CtbBeanMenuButton bean;
	private final List<ToolbarMenuGroup> groups = new ArrayList<>();

	ToolbarMenuButton(final Toolbar aToolbar, final CtbBeanMenuButton aBean)
	{
		this.toolbar = aToolbar;
		this.bean = aBean;
	}

	public void setLayout(final UIButtonLayout aLayout)
	{
		this.bean.getDisplay().setLayout(aLayout.name());
	}

	@Override
	public ToolbarMenuGroup addGroup()
	{
		return addGroup(null);
	}

	@Override
	public ToolbarMenuGroup addGroup(final UserMessage aLabel)
	{
		final ToolbarMenuGroup group = new ToolbarMenuGroup(this.toolbar, new CtbBeanMenuGroup(this.toolbar.nextName("group"), aLabel));
		this.groups.add(group);
		return group;
	}

	public CtbBeanMenuButton getBean()
	{
		return this.bean;
	}

	public List<ToolbarMenuGroup> getGroups()
	{
		return this.groups;
	}
}
