// Stand-in for the host's XPath predicate helpers.
package com.onwbp.adaptation.xpath;

import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.schema.Path;

import java.util.HashSet;
import java.util.Set;

public final class XPathUtils
{
	/**
	 * Whether the predicate selects one record of the table by its primary key: each primary key field compared once
	 * with "=" to a quoted text or a number, joined by "and".
	 */
	public static boolean isSinglePrimaryKeyPredicate(final String aPredicate, final AdaptationTable aTable)
	{
		if (aTable == null)
			return false;
		final Set<Path> fields = new HashSet<>();
		for (final String comparison : aPredicate.trim().split("\\s+and\\s+"))
		{
			final String[] sides = comparison.split("=", 2);
			if (sides.length != 2 || !sides[1].trim().matches("'[^']*'|\"[^\"]*\"|-?[0-9.]+") || !fields.add(Path.parse(sides[0].trim())))
				return false;
		}
		return fields.equals(new HashSet<>(((TNode) aTable.getTableNode()).getPrimaryKeys()));
	}
}
