// Stand-in for the host's dataspace: its datasets by name.
package com.valbenia.cce.cache.dataspace;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.valbenia.instance.HomeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DspDataspace implements AdaptationHome
{
	private final HomeKey key;
	private final Map<AdaptationName, CfContent> datasets = new ConcurrentHashMap<>();

	public DspDataspace(final HomeKey aKey)
	{
		this.key = aKey;
	}

	@Override
	public HomeKey getKey()
	{
		return this.key;
	}

	@Override
	public CfContent findAdaptationOrNull(final AdaptationName aName)
	{
		return this.datasets.get(aName);
	}

	public CfContent createDataset(final AdaptationName aName)
	{
		return this.datasets.computeIfAbsent(aName, name -> new CfContent(this, name));
	}
}
