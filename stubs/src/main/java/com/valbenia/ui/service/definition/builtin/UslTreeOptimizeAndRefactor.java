// Stand-in for the host's built-in service that optimizes and refactors a dataset tree.
package com.valbenia.ui.service.definition.builtin;

import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ServiceGroupKey;
import com.valbenia.service.ServiceKeyBridge;
import com.valbenia.ui.service.definition.UsdGroup;
import com.valbenia.ui.service.definition.UsdService;
import com.valbenia.ui.toolbar.ToolbarLocation;

import java.util.Set;

public final class UslTreeOptimizeAndRefactor extends UsdService
{
	public static final UslTreeOptimizeAndRefactor SINGLETON = new UslTreeOptimizeAndRefactor();

	private UslTreeOptimizeAndRefactor()
	{
		super(ServiceKeyBridge.forBuiltInName("TreeOptimizeAndRefactor"), null, new UsdGroup(ServiceGroupKey.EBX_SERVICES_WITHOUT_GROUP, null), UserMessage.createInfo("Optimize and refactor"),
				UserMessage.createInfo("Moves values common to all children up to their parent."), true, Set.of(ToolbarLocation.DATASET_VIEW_NAVIGATION_PANE), false);
	}
}
