// Stand-in for the host's module home: the modules registered with the host.
package com.onwbp.base.repository;

import com.onwbp.boot.Settings;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleHome
{
	public static final Comparator<Module> CompareModuleByName = Comparator.comparing(module -> module.getModuleName().getStringName());

	private final Map<ModuleName, Module> modules = new ConcurrentHashMap<>();

	/** The modules that the settings name ("modules"), each with its folder ("module.NAME.folder"). */
	public ModuleHome()
	{
		for (final String name : Settings.get("modules", "").split(","))
		{
			if (!name.isBlank())
				registerModule(new Module(ModuleName.forString(name.trim()), "/" + name.trim(), Paths.get(Settings.get("module." + name.trim() + ".folder", name.trim())).toAbsolutePath()));
		}
	}

	public Iterator<Module> findAllEnabledModulesIterator()
	{
		return findAllEnabledModules(CompareModuleByName).iterator();
	}

	public List<Module> findAllEnabledModules(final Comparator<Module> aComparator)
	{
		final List<Module> found = new ArrayList<>(this.modules.values());
		found.sort(aComparator);
		return found;
	}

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
