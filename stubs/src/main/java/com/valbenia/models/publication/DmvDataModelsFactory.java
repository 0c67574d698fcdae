// Stand-in for the host's factory of published data models.
package com.valbenia.models.publication;

import com.valbenia.instance.Repository;

public final class DmvDataModelsFactory
{
	public static DmvDataModels newDataModelsPublicationsForRead(final Repository aRepository)
	{
		return new DmvDataModels();
	}
}
