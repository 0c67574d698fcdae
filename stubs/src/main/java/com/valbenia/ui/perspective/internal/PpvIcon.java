// Stand-in for the host's perspective icon value.
package com.valbenia.ui.perspective.internal;

import com.valbenia.ui.perspective.PerspectiveIcon;
import com.valbenia.ui.perspective.PerspectiveIconType;

public final class PpvIcon implements PerspectiveIcon
{
	private final PerspectiveIconType type;
	private final String reference;

	public PpvIcon(final PerspectiveIconType aType, final String aReference)
	{
		this.type = aType;
		this.reference = aReference;
	}

	@Override
	public PerspectiveIconType getType()
	{
		return this.type;
	}

	@Override
	public String getReference()
	{
		return this.reference;
	}
}
