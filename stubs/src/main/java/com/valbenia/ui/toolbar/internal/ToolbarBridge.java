// Stand-in for the host's bridge from the toolbar builder to its beans.
package com.valbenia.ui.toolbar.internal;

import com.valbenia.ui.toolbar.Toolbar;
import com.valbenia.ui.toolbar.ToolbarActionButton;
import com.valbenia.ui.toolbar.ToolbarActionMenuItem;
import com.valbenia.ui.toolbar.ToolbarButton;
import com.valbenia.ui.toolbar.ToolbarMenuButton;
import com.valbenia.ui.toolbar.ToolbarMenuGroup;

import java.util.List;

public final class ToolbarBridge
{
	public static CtbBeanAbstract getBean(final Toolbar aToolbar)
	{
		return aToolbar.getBean();
	}

	public static CtbBeanMenuButton getBean(final ToolbarMenuButton aButton)
	{
		return aButton.getBean();
	}

	public static CtbBeanActionButton getBean(final ToolbarActionButton aButton)
	{
		return aButton.getBean();
	}

	public static CtbBeanMenuGroup getBean(final ToolbarMenuGroup aGroup)
	{
		return aGroup.getBean();
	}

	public static CtbBeanActionMenuItem getBean(final ToolbarActionMenuItem anItem)
	{
		return anItem.getBean();
	}

	public static List<ToolbarButton> getButtons(final Toolbar aToolbar)
	{
		return aToolbar.getButtons();
	}

	public static List<ToolbarMenuGroup> getGroups(final ToolbarMenuButton aButton)
	{
		return aButton.getGroups();
	}
}
