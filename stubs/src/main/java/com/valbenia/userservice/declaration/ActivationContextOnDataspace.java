// Stand-in for the host's activation context of a dataspace service: where it shows and on which dataspaces.
package com.valbenia.userservice.declaration;

import com.valbenia.schema.types.dataspace.DataspaceSet;
import com.valbenia.ui.toolbar.ToolbarLocation;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public final class ActivationContextOnDataspace
{
	private final Map<ToolbarLocation, ActionDisplaySpec> displayForLocations = new EnumMap<>(ToolbarLocation.class);

	public void setDisplayForLocations(final ActionDisplaySpec aDisplay, final ToolbarLocation... someLocations)
	{
		for (final ToolbarLocation location : someLocations)
			this.displayForLocations.put(location, aDisplay);
	}

	/** The locations where the service is displayed; everywhere when none is set. */
	public Set<ToolbarLocation> getDisplayedLocations()
	{
		final Set<ToolbarLocation> locations = EnumSet.noneOf(ToolbarLocation.class);
		this.displayForLocations.forEach((location, display) -> {
			if (display == ActionDisplaySpec.DISPLAYED)
				locations.add(location);
		});
		return locations;
	}

	/** The stand-in offers a dataspace service on every dataspace, whatever the type. */
	public void includeAllDataspaces(final DataspaceSet.DataspaceType aType)
	{
	}
}
