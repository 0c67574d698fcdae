// Stand-in for the host's toolbar: its buttons, kept as a tree of beans that ToolbarBridge reads back.
package com.valbenia.ui.toolbar;

import com.onwbp.base.text.UserMessage;
import com.valbenia.ui.toolbar.internal.CtbBeanAbstract;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuButton;

import java.util.ArrayList;
import java.util.List;

public final class Toolbar
{
	private final CtbBeanAbstract bean;
	private final List<ToolbarButton> buttons = new ArrayList<>();
	private int lastId;

	Toolbar()
	{
		this.bean = new CtbBeanAbstract(nextName("toolbar"), null);
	}

	/** A name unique in this toolbar, such as "group_3". */
	String nextName(final String aKind)
	{
		return aKind + "_" + ++this.lastId;
	}

	public ToolbarMenuButton addMenuButton(final UserMessage aLabel)
	{
		final ToolbarMenuButton button = new ToolbarMenuButton(this, new CtbBeanMenuButton(nextName("menuButton"), aLabel));
		this.buttons.add(button);
		return button;
	}

	public CtbBeanAbstract getBean()
	{
		return this.bean;
	}

	public List<ToolbarButton> getButtons()
	{
		return this.buttons;
	}
}
