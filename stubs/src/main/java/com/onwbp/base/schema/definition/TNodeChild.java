// Stand-in for the host's schema node below the top node.
package com.onwbp.base.schema.definition;

import com.valbenia.schema.Path;

public class TNodeChild extends TNode
{
	TNodeChild(final Schema aSchema, final TNode aParent, final Path aPath)
	{
		super(aSchema, aParent, aPath);
	}
}
