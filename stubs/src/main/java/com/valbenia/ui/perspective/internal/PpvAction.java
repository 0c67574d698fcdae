// Stand-in for the host's action of a perspective menu item.
package com.valbenia.ui.perspective.internal;

import com.valbenia.service.ServiceKey;

import java.util.Map;

public interface PpvAction
{
	boolean isService();

	/** Null for a service action that names no service. */
	ServiceKey getServiceKey();

	/** The UI parameters of a service action, by name. */
	Map<String, String> getParameters();
}
