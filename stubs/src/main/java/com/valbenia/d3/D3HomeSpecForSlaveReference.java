// Stand-in for the host's distributed data delivery: this stand-in delivers no dataspace to slave nodes.
package com.valbenia.d3;

import com.onwbp.adaptation.AdaptationHome;

public final class D3HomeSpecForSlaveReference
{
	public static boolean isChildOfSlaveReference(final AdaptationHome aHome)
	{
		return false;
	}
}
