// Stand-in for the host's header menu item bridge.
package com.valbenia.ui.header;

import com.valbenia.service.ServiceKeyBridge;
import com.valbenia.service.ServiceKey;

public final class HeaderMenuItemBridge
{
	public static ServiceKey getKey(final HeaderMenuItem anItem)
	{
		return ServiceKeyBridge.forBuiltInName(anItem.getKey());
	}
}
