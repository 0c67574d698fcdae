// Stand-in for the host's dataspaces-hierarchy dataset and its published view.
package com.valbenia.cce.cache.dataspace;

import com.onwbp.adaptation.AdaptationName;
import com.valbenia.instance.HomeKey;

public final class RtaDataSpacesHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("dataspaces");
	public static final AdaptationName INSTANCE = AdaptationName.forName("dataspaces");
	public static final String PUBLISHED_VIEW_NAME = "hierarchy";
}
