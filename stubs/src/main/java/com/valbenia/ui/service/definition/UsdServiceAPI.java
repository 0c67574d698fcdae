// Stand-in for the host's user service declared through the public API, possibly with a React component.
package com.valbenia.ui.service.definition;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.userservice.ReactService;
import com.valbenia.userservice.declaration.ReactUserServiceDeclaration;

import java.util.Set;

public final class UsdServiceAPI<S> extends UsdService
{
	private final ReactUserServiceDeclaration reactDeclaration;

	public UsdServiceAPI(final ServiceKey aServiceKey, final ModuleName aModuleName, final UsdGroup aGroup, final UserMessage aLabel, final UserMessage aDescription,
			final Set<ToolbarLocation> someLocations, final boolean isOnDataspace, final ReactUserServiceDeclaration aReactDeclaration)
	{
		super(aServiceKey, aModuleName, aGroup, aLabel, aDescription, true, someLocations, isOnDataspace);
		this.reactDeclaration = aReactDeclaration;
	}

	public boolean isReactService()
	{
		return this.reactDeclaration != null;
	}

	public ReactService createReactService()
	{
		return this.reactDeclaration.createReactService();
	}
}
