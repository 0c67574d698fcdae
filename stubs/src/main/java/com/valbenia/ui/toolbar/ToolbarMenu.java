// Stand-in for the host's toolbar menu: groups of items.
package com.valbenia.ui.toolbar;

import com.onwbp.base.text.UserMessage;

public interface ToolbarMenu
{
	ToolbarMenuGroup addGroup();

	ToolbarMenuGroup addGroup(UserMessage aLabel);
}
