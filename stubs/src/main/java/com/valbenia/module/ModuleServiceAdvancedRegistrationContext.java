// Stand-in for the host's context in which a module registers its user services.
package com.valbenia.module;

import com.onwbp.base.repository.ModuleName;
import com.valbenia.userservice.declaration.UserServiceDeclaration;

public final class ModuleServiceAdvancedRegistrationContext
{
	private final ModuleName moduleName;

	ModuleServiceAdvancedRegistrationContext(final ModuleName aModuleName)
	{
		this.moduleName = aModuleName;
	}

	public String getModuleName()
	{
		return this.moduleName.getStringName();
	}

	public void registerUserService(final UserServiceDeclaration aDeclaration, final boolean isDisplayedInMenu, final boolean isDisplayedInToolbar, final boolean isDisplayedInWorkflow)
	{
		UIModuleRegistry.registerUserService(this.moduleName, aDeclaration);
	}
}
