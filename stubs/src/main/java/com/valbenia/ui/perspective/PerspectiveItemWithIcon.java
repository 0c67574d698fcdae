// Stand-in for the host's menu item of a perspective: a group or an action.
package com.valbenia.ui.perspective;

import com.onwbp.base.text.UserMessage;

import java.util.Locale;

public interface PerspectiveItemWithIcon
{
	enum Type
	{
		group, action, section
	}

	Type getType();

	int getId();

	PerspectiveIcon getIcon();

	UserMessage getLabel(Locale aLocale);

	/** Null when the item has none. */
	UserMessage getDescription();
}
