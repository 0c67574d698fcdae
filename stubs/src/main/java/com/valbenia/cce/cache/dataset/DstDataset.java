// Stand-in for the host's cached dataset: the tree view of one dataset's content.
package com.valbenia.cce.cache.dataset;

import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.validation.ExtendedValidationSummary;
import com.onwbp.base.text.bean.LabelDescription;

import java.util.ArrayList;
import java.util.List;

public final class DstDataset
{
	private final CfContent content;

	public DstDataset(final CfContent aContent)
	{
		this.content = aContent;
	}

	public CfContent getAdaptation()
	{
		return this.content;
	}

	public AdaptationReference getReference()
	{
		return this.content.getDatasetReference();
	}

	/** A new list of the children, which the caller may sort. */
	public List<DstDataset> getChildren()
	{
		final List<DstDataset> children = new ArrayList<>();
		for (final CfContent child : this.content.getChildren())
			children.add(child.getDataset());
		return children;
	}

	public ExtendedValidationSummary vfrSummary()
	{
		return this.content.getValidationSummary();
	}

	public LabelDescription getDocumentation()
	{
		return this.content.getDocumentation();
	}
}
