// Stand-in for the host's activation context of a dataspace service: where it shows and on which dataspaces.
package com.valbenia.userservice.declaration;

import com.valbenia.schema.types.dataspace.DataspaceSet;
import com.valbenia.ui.toolbar.ToolbarLocation;

import java.util.EnumMap;
import java.util.Map;

public final class ActivationContextOnDataspace
{
	private final Map<ToolbarLocation, ActionDisplaySpec> displayForLocations = new EnumMap<>(ToolbarLocation.class);
	private DataspaceSet.DataspaceType includedDataspaces;

	public void setDisplayForLocations(final ActionDisplaySpec aDisplay, final ToolbarLocation... someLocations)
	{
		for (final ToolbarLocation location : someLocations)
			this.displayForLocations.put(location, aDisplay);
	}

	public void includeAllDataspaces(final DataspaceSet.DataspaceType aType)
	{
		this.includedDataspaces = aType;
	}
}
