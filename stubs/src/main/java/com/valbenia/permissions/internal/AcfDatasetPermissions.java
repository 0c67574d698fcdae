// Stand-in for the host's permissions of a user on one dataset.
package com.valbenia.permissions.internal;

import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.ActionPermission;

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

	public enum InternalAction
	{
		DELETE, DUPLICATE
	}

	/** The access to the dataset's nodes where no rule names a node. */
	public AccessPermission getNodesDefaultPermission()
	{
		return access();
	}

	public ActionPermission getActionPermission(final InternalAction anAction)
	{
		final SessionPermissionsImpl permissions = this.manager.getSession().getPermissionsImpl();
		return anAction == InternalAction.DELETE ? permissions.getInstanceActionPermissionToDeleteInstance(this.dataset) : permissions.getInstanceActionPermissionToCreateDuplicate(this.dataset);
	}

	public AccessPermission getNodePermission(final SchemaNode aNode)
	{
		return this.manager.getNodeAccess(this.dataset, aNode);
	}
}
