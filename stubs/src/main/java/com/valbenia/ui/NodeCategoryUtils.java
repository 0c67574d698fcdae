// Stand-in for the host's node categories: the default one and each category of the dataset's model.
package com.valbenia.ui;

import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.Nomenclature;

import java.util.Set;
import java.util.TreeSet;

public final class NodeCategoryUtils
{
	/** Empty for a model without categories; else the default category (the empty value) and the model's, sorted. */
	public static Nomenclature<String> getNodeCategoryNomenclature(final CfContent aDataset, final SessionImpl aSession)
	{
		final Set<String> categories = new TreeSet<>();
		if (aDataset.getSchema().getRootTNode() != null)
			collect(aDataset.getSchema().getRootTNode(), categories);
		final Nomenclature<String> nomenclature = new Nomenclature<>();
		if (!categories.isEmpty())
			nomenclature.add("", "Default");
		categories.forEach(category -> nomenclature.add(category, category));
		return nomenclature;
	}

	private static void collect(final TNode aNode, final Set<String> someCategories)
	{
		if (aNode.getCategory() != null)
			someCategories.add(aNode.getCategory());
		for (final TNode child : aNode.getChildren())
			collect(child, someCategories);
	}
}
