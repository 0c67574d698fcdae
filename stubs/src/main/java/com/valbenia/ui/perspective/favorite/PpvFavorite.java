// Stand-in for the host's favorite perspective row, read or written through a value context.
package com.valbenia.ui.perspective.favorite;

import com.valbenia.service.ValueContextForUpdate;

public class PpvFavorite
{
	protected final ValueContextForUpdate valueContext;

	PpvFavorite(final ValueContextForUpdate aValueContext)
	{
		this.valueContext = aValueContext;
	}

	public static Factory factory()
	{
		return new Factory();
	}

	public static final class Factory
	{
		public PpvFavorite newInstance(final ValueContextForUpdate aValueContext)
		{
			return new PpvFavorite_RW(aValueContext);
		}
	}
}
