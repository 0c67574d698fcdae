// Stand-in for the host's manager dataspace and user interface configuration dataset.
package com.valbenia.ui;

import com.onwbp.adaptation.AdaptationReference;
import com.valbenia.instance.HomeKey;

public final class ManagerHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("manager");
	public static final AdaptationReference INSTANCE = AdaptationReference.forPersistentName("uiConfiguration");
}
