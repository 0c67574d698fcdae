// Stand-in for the host's adaptation bridge.
package com.onwbp.adaptation;

public final class AdaptationBridge
{
	public static CfContent toCfContent(final Adaptation anAdaptation)
	{
		return (CfContent) anAdaptation;
	}

	/** The first free name of the form parent_N, N from 1. */
	public static AdaptationReference generateFreeNameFromParent(final AdaptationReference aParent, final AdaptationHome aHome)
	{
		for (int i = 1;; i++)
		{
			final AdaptationReference name = AdaptationReference.forPersistentName(aParent.getStringName() + "_" + i);
			if (aHome.findAdaptationOrNull(name) == null)
				return name;
		}
	}
}
