// Stand-in for the host's registry of user interface modules and of the user services they register.
package com.valbenia.module;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.Settings;
import com.onwbp.boot.VM;
import com.valbenia.service.ServiceKey;
import com.valbenia.userservice.declaration.UserServiceDeclaration;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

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

	/**
	 * The main user services with which each React service is shown, from the settings reactService.KEY.mainServices
	 * (keys separated by ','); a React service without the setting is shown with every main service.
	 */
	public static Map<ServiceKey, List<ServiceKey>> getReactServiceAssociatedWithUserService()
	{
		final Map<ServiceKey, List<ServiceKey>> associations = new LinkedHashMap<>();
		for (final ServiceKey key : getUserServices().keySet())
		{
			final String mainServices = Settings.get("reactService." + key.format() + ".mainServices");
			if (mainServices != null)
				associations.put(key, Arrays.stream(mainServices.split(",")).map(String::trim).filter(main -> !main.isEmpty()).map(ServiceKey::parse).collect(Collectors.toList()));
		}
		return associations;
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
