// Stand-in for the host's user service definition: its key, module, group, texts, and where it is offered.
package com.valbenia.ui.service.definition;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.text.UserMessage;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.toolbar.ToolbarLocation;

import java.util.Set;

public class UsdService
{
	private final ServiceKey serviceKey;
	private final ModuleName moduleName;
	private final UsdGroup group;
	private final UserMessage label;
	private final UserMessage description;
	private final boolean isDisplayInMenu;
	private final Set<ToolbarLocation> locations;
	private final boolean isOnDataspace;

	/**
	 * @param someLocations where it is displayed; everywhere when empty
	 * @param isOnDataspace offered from a dataspace down; else from a dataset down
	 */
	public UsdService(final ServiceKey aServiceKey, final ModuleName aModuleName, final UsdGroup aGroup, final UserMessage aLabel, final UserMessage aDescription, final boolean isDisplayInMenu,
			final Set<ToolbarLocation> someLocations, final boolean isOnDataspace)
	{
		this.serviceKey = aServiceKey;
		this.moduleName = aModuleName;
		this.group = aGroup;
		this.label = aLabel;
		this.description = aDescription;
		this.isDisplayInMenu = isDisplayInMenu;
		this.locations = someLocations;
		this.isOnDataspace = isOnDataspace;
	}

	public ServiceKey getServiceKey()
	{
		return this.serviceKey;
	}

	/** Null for a built-in service. */
	public ModuleName getModuleName()
	{
		return this.moduleName;
	}

	public boolean isModuleService()
	{
		return this.moduleName != null;
	}

	public boolean isDisplayInMenu()
	{
		return this.isDisplayInMenu;
	}

	public UsdGroup getGroup()
	{
		return this.group;
	}

	public UserMessage getLabel()
	{
		return this.label;
	}

	public UserMessage getDescription()
	{
		return this.description;
	}

	/** Offered at the context's location, on its kind of entity. */
	public boolean isAvailableFor(final ServiceInvocationContextImpl<?> aContext)
	{
		if (aContext.getLocation() != null && !this.locations.isEmpty() && !this.locations.contains(aContext.getLocation()))
			return false;
		return this.isOnDataspace || aContext.getDataset() != null;
	}
}
