// Stand-in for the host's avatar colours: one colour of a palette, chosen from the user id.
package com.valbenia.service.directory;

public final class UIUserAvatar
{
	private static final String[] PALETTE = { "#1f77b4", "#2ca02c", "#d62728", "#9467bd", "#8c564b", "#e377c2", "#17becf", "#bcbd22" };

	public static String getUserComputedColor(final String aUserId)
	{
		return PALETTE[Math.floorMod(aUserId.hashCode(), PALETTE.length)];
	}
}
