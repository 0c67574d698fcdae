// Stand-in for the host's header menu item of an add-on module.
package com.valbenia.ui.header;

import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ActionPermission;
import com.valbenia.ui.UIHttpManagerComponent;

public interface HeaderMenuItem
{
	ActionPermission getActionPermission(HeaderMenuItemContext aContext);

	UserMessage getLabel(HeaderMenuItemContext aContext);

	int getPosition(HeaderMenuItemContext aContext);

	String getIconSVGPath(HeaderMenuItemContext aContext);

	UIHttpManagerComponent getUIHttpManagerComponent(HeaderMenuItemContext aContext);

	/** The key of the item in its module. */
	String getKey();
}
