// Stand-in for the host's registry of user interface modules and of the user services they register.
package com.valbenia.module;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.VM;
import com.valbenia.service.ServiceKey;
import com.valbenia.userservice.declaration.UserServiceDeclaration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UIModuleRegistry
{
	private static final Map<ModuleName, String> MODULE_VERSIONS = new ConcurrentHashMap<>();
	private static final Map<ServiceKey, UserServiceDeclaration> USER_SERVICES = new LinkedHashMap<>();
	private static final Map<ServiceKey, ModuleName> SERVICE_MODULES = new ConcurrentHashMap<>();

	/** A module's registration replaces its earlier one, with the services it registered. */
	static synchronized void registerModule(final ModuleName aModuleName, final String aVersion, final String aBuild)
	{
		USER_SERVICES.keySet().removeIf(key -> aModuleName.equals(SERVICE_MODULES.get(key)));
		MODULE_VERSIONS.put(aModuleName, aVersion + " (" + aBuild + ")");
		VM.log.info("Module " + aModuleName + " registered, version " + MODULE_VERSIONS.get(aModuleName));
	}

	static synchronized void registerUserService(final ModuleName aModuleName, final UserServiceDeclaration aDeclaration)
	{
		USER_SERVICES.put(aDeclaration.getServiceKey(), aDeclaration);
		SERVICE_MODULES.put(aDeclaration.getServiceKey(), aModuleName);
		VM.log.info("User service " + aDeclaration.getServiceKey() + " registered by module " + aModuleName);
	}

	/** Version and build of a registered module, else null. */
	public static String getModuleVersion(final ModuleName aModuleName)
	{
		return MODULE_VERSIONS.get(aModuleName);
	}

	public static ModuleName getModuleOfService(final ServiceKey aKey)
	{
		return SERVICE_MODULES.get(aKey);
	}

	public static synchronized Map<ServiceKey, UserServiceDeclaration> getUserServices()
	{
		return new LinkedHashMap<>(USER_SERVICES);
	}
}
