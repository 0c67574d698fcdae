// Stand-in for the host's cached dataset: the tree view of one dataset's content.
package com.valbenia.cce.cache.dataset;

import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfContentType;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaName;
import com.valbenia.schema.Path;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.validation.ExtendedValidationSummary;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.service.Profile;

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

	/** The owner is the session's user or one of its roles. */
	public boolean isOwnedBy(final SessionImpl aSession)
	{
		final Profile owner = this.content.getOwner();
		return owner != null && aSession.getUserReference() != null && aSession.getDirectory().isProfileIncluded(aSession.getUserReference(), owner);
	}

	/** A table of the dataset's model keeps its history. */
	public boolean hasTablesWithActivatedHistory()
	{
		return this.content.getSchema().hasTablesWithHistory();
	}

	/** The dataset's values, its header or its access rights, each as a dataset of its own model. */
	public CfContent getAdaptation(final CfContentType aType)
	{
		if (aType == CfContentType.HEADER)
		{
			final CfContent header = contentOf("header");
			header.setValue(Path.parse("/header/reference"), this.content.getAdaptationName().getStringName());
			header.setValue(Path.parse("/header/owner"), this.content.getOwner() == null ? null : this.content.getOwner().format());
			return header;
		}
		return aType == CfContentType.RIGHTS ? contentOf("rights") : this.content;
	}

	private CfContent contentOf(final String aModel)
	{
		final Schema schema = SchemaName.forSchemaLocation(null, DstDataset.class.getResource("/host/models/" + aModel + ".xsd").toString()).resolve(null);
		return new CfContent(this.content.getHome(), this.content.getDatasetReference(), schema, null, null, null, null);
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
