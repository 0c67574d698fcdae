// Stand-in for the host's user service declared by a data model.
package com.valbenia.ui.service.definition.dataModel;

import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.service.definition.UsdGroup;
import com.valbenia.ui.service.definition.UsdService;

import java.util.Set;

public final class UsdDataModelService extends UsdService
{
	public UsdDataModelService(final ServiceKey aServiceKey, final UsdGroup aGroup, final UserMessage aLabel)
	{
		super(aServiceKey, null, aGroup, aLabel, null, true, Set.of(), false);
	}
}
