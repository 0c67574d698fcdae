// Stand-in for the host's writable favorite perspective row.
package com.valbenia.ui.perspective.favorite;

import com.valbenia.service.UserReference;
import com.valbenia.service.ValueContextForUpdate;

public final class PpvFavorite_RW extends PpvFavorite
{
	PpvFavorite_RW(final ValueContextForUpdate aValueContext)
	{
		super(aValueContext);
	}

	public void setUserReference(final UserReference aUser)
	{
		this.valueContext.setValue(aUser.getUserId(), PpvFavoriteAdaptationTable.USER);
	}

	public void setPerspectiveName(final String aName)
	{
		this.valueContext.setValue(aName, PpvFavoriteAdaptationTable.PERSPECTIVE);
	}
}
