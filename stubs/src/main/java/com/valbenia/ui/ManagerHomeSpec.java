// Stand-in for the host's manager dataspace and user interface configuration dataset.
package com.valbenia.ui;

import com.onwbp.adaptation.AdaptationName;
import com.valbenia.instance.HomeKey;

public final class ManagerHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("manager");
	public static final AdaptationName INSTANCE = AdaptationName.forName("uiConfiguration");
}
