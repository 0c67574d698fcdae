// Stand-in for the host's built-in replication service.
package com.valbenia.ui.service.definition.builtin;

import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ServiceGroupKey;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.service.definition.UsdGroup;
import com.valbenia.ui.service.definition.UsdService;
import com.valbenia.ui.toolbar.ToolbarLocation;

import java.util.Set;

public final class UslReplication extends UsdService
{
	public static final UslReplication SINGLETON = new UslReplication();

	private UslReplication()
	{
		super(ServiceKey.REFRESH_REPLICAS, null, new UsdGroup(ServiceGroupKey.EBX_SERVICES_WITHOUT_GROUP, null), UserMessage.createInfo("Refresh replicas"), null, false,
				Set.of(ToolbarLocation.DATASET_VIEW_NAVIGATION_PANE), false);
	}
}
