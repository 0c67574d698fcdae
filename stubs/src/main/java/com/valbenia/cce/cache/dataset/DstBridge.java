// Stand-in for the host's dataset tree bridge.
package com.valbenia.cce.cache.dataset;

import com.onwbp.adaptation.CfContent;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.service.Session;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class DstBridge
{
	/** The datasets of the dataspace without a parent, sorted; the caller filters what the user may see. */
	public static List<DstDataset> findAllRootDatasetsForUser(final DspDataspace aDataspace, final Session aSession, final Comparator<DstDataset> aComparator)
	{
		final List<DstDataset> roots = new ArrayList<>();
		for (final CfContent dataset : aDataspace.getDatasets())
			if (dataset.getParentContent() == null)
				roots.add(dataset.getDataset());
		if (aComparator != null)
			roots.sort(aComparator);
		return roots;
	}

	/** The root datasets that the session's user may see. */
	public static List<DstDataset> findAllRootReadableDatasetsForUser(final DspDataspace aDataspace, final Session aSession, final Comparator<DstDataset> aComparator)
	{
		final List<DstDataset> roots = findAllRootDatasetsForUser(aDataspace, aSession, aComparator);
		roots.removeIf(dataset -> aSession.getPermissions().getAdaptationAccessPermission(dataset.getAdaptation()).isHidden());
		return roots;
	}
}
