// Stand-in for the host's context of a header menu item.
package com.valbenia.ui.header;

public interface HeaderMenuItemContext
{
}
