// Stand-in for the host's unit of work that duplicates a dataset, its values and its tables, in its dataspace.
package com.onwbp.adaptation;

import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.Profile;

public final class UowCfCopy extends UnitOfWork
{
	private CfContent source;
	private AdaptationReference requestedName;
	private Profile owner;
	private LabelDescription localizedDocumentation;

	public void setSourceContent(final CfContent aSource)
	{
		this.source = aSource;
	}

	public void setRequestedName(final AdaptationReference aName)
	{
		this.requestedName = aName;
	}

	public void setOwner(final Profile anOwner)
	{
		this.owner = anOwner;
	}

	public void setLocalizedDocumentation(final LabelDescription aDocumentation)
	{
		this.localizedDocumentation = aDocumentation;
	}

	@Override
	protected void run(final ProcedureContext aContext) throws Exception
	{
		final DspDataspace home = (DspDataspace) aContext.getAdaptationHome();
		final CfContent copy = home.createDataset(this.requestedName, this.source.getSchema(), this.source.getParentContent(), this.owner, this.localizedDocumentation, aContext.getSession());
		copy.copyContentFrom(this.source);
	}
}
