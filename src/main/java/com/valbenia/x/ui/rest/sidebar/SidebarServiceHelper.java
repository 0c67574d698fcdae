/*
 * Reads the sidebar-enabled flag from the VM's sidebar settings.
 */
package com.valbenia.x.ui.rest.sidebar;

import com.onwbp.boot.VM;

public final class SidebarServiceHelper {

	public static boolean isEnabled() {
		return VM.getSettingsForSidebar().isSidebarEnabled();
	}
}
