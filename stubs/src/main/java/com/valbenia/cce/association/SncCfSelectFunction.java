// Stand-in for the host's selection of another dataset's records; this stand-in's models declare none.
package com.valbenia.cce.association;

import com.onwbp.adaptation.AdaptationReference;

public final class SncCfSelectFunction
{
	private final AdaptationReference containerReference;

	public SncCfSelectFunction(final AdaptationReference aContainerReference)
	{
		this.containerReference = aContainerReference;
	}

	public AdaptationReference getContainerReference()
	{
		return this.containerReference;
	}
}
