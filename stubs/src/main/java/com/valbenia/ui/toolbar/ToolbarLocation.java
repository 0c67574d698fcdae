// Stand-in for the host's toolbar locations.
package com.valbenia.ui.toolbar;

public enum ToolbarLocation
{
	DATASET_VIEW_NAVIGATION_PANE, SIDEBAR
}
