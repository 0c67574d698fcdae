// Stand-in for the host's directory dataspace and dataset names.
package com.valbenia.service.directory;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationReference;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;

public final class DirectoryDefaultHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("directory");
	public static final AdaptationReference INSTANCE = AdaptationReference.forPersistentName("directory");

	public static AdaptationHome getDedicatedBranch(final Repository aRepository)
	{
		return aRepository.lookupHome(BRANCH);
	}
}
