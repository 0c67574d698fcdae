// Stand-in for the host's parsing of REST path parameters.
package com.valbenia.rest.internal.util;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.valbenia.instance.HomeKey;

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

	public static CfContent getDataset(final AdaptationHome aHome, final String aName)
	{
		return (CfContent) aHome.findAdaptationOrNull(getDatasetName(aName));
	}
}
