// Stand-in for the host's history views; this stand-in keeps no history of lists.
package com.valbenia.history.tableview;

import com.onwbp.base.schema.definition.TNode;

public final class Hvt_Bridge
{
	public static boolean isNonSupportedList(final TNode aList)
	{
		return true;
	}

	public static TNode getFunctionalNodeForHistoryNode(final TNode aNode)
	{
		return aNode;
	}
}
