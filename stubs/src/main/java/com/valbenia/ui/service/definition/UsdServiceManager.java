// Stand-in for the host's registry of user services: the built-in ones, those that modules register at start, and
// those that the settings give to the configured modules (module.NAME.services=name:group:label,...).
package com.valbenia.ui.service.definition;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.base.text.UserMessage;
import com.onwbp.boot.Settings;
import com.valbenia.module.UIModuleRegistry;
import com.valbenia.service.ServiceGroupKey;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.ServiceKeyInternal;
import com.valbenia.service.Session;
import com.valbenia.ui.service.definition.builtin.UslReplication;
import com.valbenia.ui.service.definition.builtin.UslTreeOptimizeAndRefactor;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.userservice.declaration.ActivationContextOnDataspace;
import com.valbenia.userservice.declaration.ReactUserServiceDeclaration;
import com.valbenia.userservice.declaration.UserServiceDeclaration;
import com.valbenia.userservice.declaration.UserServicePropertiesDefinitionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class UsdServiceManager
{
	private static final UsdGroup BUILT_IN = new UsdGroup(ServiceGroupKey.EBX_SERVICES_WITHOUT_GROUP, null);
	private static final UsdGroup CUSTOM = new UsdGroup(ServiceGroupKey.CUSTOM_SERVICES_WITHOUT_GROUP, null);

	private final List<UsdService> services = new ArrayList<>();

	private UsdServiceManager()
	{
		this.services.add(UslTreeOptimizeAndRefactor.SINGLETON);
		this.services.add(UslReplication.SINGLETON);
		this.services.add(new UsdService(ServiceKeyInternal.WEB_COMPONENT_GENERATOR_ON_DATASET, null, BUILT_IN, UserMessage.createInfo("Web component generator"), null, false,
				Set.of(ToolbarLocation.DATASET_VIEW_NAVIGATION_PANE), false));
		UIModuleRegistry.getUserServices().forEach((key, declaration) -> this.services.add(toService(UIModuleRegistry.getModuleOfService(key), declaration)));
		for (final String module : Settings.get("modules", "").split(","))
			for (final String service : Settings.get("module." + module.trim() + ".services", "").split(","))
				if (!service.isBlank())
					this.services.add(toService(ModuleName.forString(module.trim()), service.trim().split(":", 3)));
	}

	public static UsdServiceManager get(final Session aSession)
	{
		return new UsdServiceManager();
	}

	private static UsdService toService(final ModuleName aModule, final UserServiceDeclaration aDeclaration)
	{
		final UserServicePropertiesDefinitionContext properties = new UserServicePropertiesDefinitionContext();
		aDeclaration.defineProperties(properties);
		Set<ToolbarLocation> locations = Set.of();
		if (aDeclaration instanceof UserServiceDeclaration.OnDataspace)
		{
			final ActivationContextOnDataspace activation = new ActivationContextOnDataspace();
			((UserServiceDeclaration.OnDataspace) aDeclaration).defineActivation(activation);
			locations = activation.getDisplayedLocations();
		}
		return new UsdServiceAPI<>(aDeclaration.getServiceKey(), aModule, CUSTOM, properties.getLabel(), properties.getDescription(), locations, aDeclaration instanceof UserServiceDeclaration.OnDataspace,
				aDeclaration instanceof ReactUserServiceDeclaration ? (ReactUserServiceDeclaration) aDeclaration : null);
	}

	/** A service of the settings: name, group (none when empty) and label, offered on datasets in the navigation pane. */
	private static UsdService toService(final ModuleName aModule, final String[] aDefinition)
	{
		final String group = aDefinition.length > 1 ? aDefinition[1] : "";
		return new UsdServiceAPI<>(ServiceKey.forModuleService(aModule.getStringName(), aDefinition[0]), aModule, group.isEmpty() ? CUSTOM : new UsdGroup(new ServiceGroupKey(group), group),
				UserMessage.createInfo(aDefinition.length > 2 ? aDefinition[2] : aDefinition[0]), null, Set.of(ToolbarLocation.DATASET_VIEW_NAVIGATION_PANE), false, null);
	}

	public UsdService findService(final ServiceKey aKey)
	{
		return this.services.stream().filter(service -> service.getServiceKey().equals(aKey)).findFirst().orElse(null);
	}

	public List<UsdService> getAllServicesForUIContext(final ServiceInvocationContextImpl<?> aContext)
	{
		return this.services.stream().filter(service -> service.isAvailableFor(aContext)).collect(Collectors.toList());
	}

	/** The service of this key when it is offered in the context, else null. */
	public UsdService getServiceForContext(final Schema aSchema, final ServiceKey aKey, final ServiceInvocationContextImpl<?> aContext)
	{
		final UsdService service = findService(aKey);
		return service != null && service.isAvailableFor(aContext) ? service : null;
	}

	/** The services by group: the groups without a label first, then by label; the services by label. */
	public Map<UsdGroup, Collection<UsdService>> sortServicesByGroup(final List<UsdService> someServices, final DisplayPolicyImpl aPolicy)
	{
		final Map<UsdGroup, Collection<UsdService>> byGroup = new LinkedHashMap<>();
		someServices.stream().sorted(Comparator.comparing((UsdService service) -> service.getGroup().getLabel() == null ? "" : service.getGroup().getLabel()).thenComparing(aPolicy::getServiceLabel))
				.forEach(service -> byGroup.computeIfAbsent(service.getGroup(), group -> new ArrayList<>()).add(service));
		return byGroup;
	}
}
