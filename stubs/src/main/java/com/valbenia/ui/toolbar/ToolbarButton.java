// Stand-in for the host's toolbar button.
package com.valbenia.ui.toolbar;

public abstract class ToolbarButton
{
}
