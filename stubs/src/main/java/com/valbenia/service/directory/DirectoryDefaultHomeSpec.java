// Stand-in for the host's directory dataspace and dataset names.
package com.valbenia.service.directory;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;

public final class DirectoryDefaultHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("directory");
	public static final AdaptationName INSTANCE = AdaptationName.forName("directory");

	public static AdaptationHome getDedicatedBranch(final Repository aRepository)
	{
		return aRepository.lookupHome(BRANCH);
	}
}
