// Stand-in for the host's permissions of a user on one dataset.
package com.valbenia.permissions.internal;

import com.onwbp.adaptation.CfContent;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;

public final class AcfDatasetPermissions
{
	private final AcfPermissionsManager manager;
	private final CfContent dataset;

	AcfDatasetPermissions(final AcfPermissionsManager aManager, final CfContent aDataset)
	{
		this.manager = aManager;
		this.dataset = aDataset;
	}

	public AccessPermission access()
	{
		return this.manager.access(this.dataset.getHome().getKey().format(), this.dataset.getAdaptationName().getStringName(), null);
	}

	/** The user sees the dataset, or one of its descendants. */
	public boolean isExpandable()
	{
		if (!access().isHidden())
			return true;
		for (final CfContent child : this.dataset.getChildren())
			if (this.manager.getDatasetPermissions(child).isExpandable())
				return true;
		return false;
	}

	public AccessPermission getNodePermission(final SchemaNode aNode)
	{
		return this.manager.getNodeAccess(this.dataset, aNode);
	}
}
