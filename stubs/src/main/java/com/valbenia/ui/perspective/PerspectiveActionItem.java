// Stand-in for the host's action of a perspective menu.
package com.valbenia.ui.perspective;

public interface PerspectiveActionItem extends PerspectiveItemWithIcon
{
	/** The action selected when this one closes; null for none. */
	PerspectiveActionItem getSelectionOnClose();

	Object getAction();
}
