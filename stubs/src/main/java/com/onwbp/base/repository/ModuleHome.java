// Stand-in for the host's module home: the modules registered with the host.
package com.onwbp.base.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleHome
{
	private final Map<ModuleName, Module> modules = new ConcurrentHashMap<>();

	public void registerModule(final Module aModule)
	{
		this.modules.put(aModule.getModuleName(), aModule);
	}

	/** The host's root module. */
	public Module getModuleRoot()
	{
		return ModuleName.ROOT_NAME.resolve();
	}

	public Module lookupModule(final ModuleName aModuleName)
	{
		return this.modules.get(aModuleName);
	}
}
