// Stand-in for the host's parsing of REST path parameters.
package com.valbenia.rest.internal.util;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.InternalApplicationExceptionFactory;

public final class RESTParamHelper
{
	/** A formatted dataspace key, such as "BReference". */
	public static HomeKey getDataspaceKey(final String aKey)
	{
		return HomeKey.parse(aKey);
	}

	public static AdaptationReference getDatasetName(final String aName)
	{
		return AdaptationReference.forPersistentName(aName);
	}

	/** The dataset of this name; 404 when there is none. */
	public static CfContent getDataset(final AdaptationHome aHome, final String aName)
	{
		final CfContent dataset = (CfContent) aHome.findAdaptationOrNull(getDatasetName(aName));
		if (dataset == null)
			throw InternalApplicationExceptionFactory.create(404, EndUserCommonMessages.get_Rest_Dataset_NotExist(aName));
		return dataset;
	}
}
