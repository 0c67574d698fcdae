// Stand-in for the host's action permissions of a session's user: an action needs read-write access and no rule refusing it.
package com.onwbp.adaptation;

import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaName;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.ActionPermission;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.userservice.permission.UserServicePermission;
import com.valbenia.workflow.WorkflowView;

public final class SessionPermissionsImpl
{
	private final AcfPermissionsManager manager;
	private final SessionImpl session;

	SessionPermissionsImpl(final AcfPermissionsManager aManager, final SessionImpl aSession)
	{
		this.manager = aManager;
		this.session = aSession;
	}

	private ActionPermission action(final String anAction, final AccessPermission anAccess, final AdaptationHome aHome, final Adaptation aDataset)
	{
		if (anAccess.isHidden())
			return ActionPermission.HIDDEN;
		if (!anAccess.isReadWrite() || this.manager.isActionRefused(anAction, aHome.getKey().format(), aDataset == null ? null : aDataset.getAdaptationName().getStringName()))
			return ActionPermission.DISABLED;
		return ActionPermission.ENABLED;
	}

	public ActionPermission getGlobalPermissionToDataSpace()
	{
		return global("dataspaces");
	}

	public ActionPermission getGlobalPermissionToWorkflow()
	{
		return global("workflow");
	}

	public ActionPermission getGlobalPermissionToDataModel()
	{
		return global("dataModels");
	}

	public ActionPermission getGlobalPermissionToWorkflowModel()
	{
		return global("workflowModels");
	}

	public ActionPermission getGlobalPermissionToDataServices()
	{
		return global("dataServices");
	}

	/** Hidden from users who are not administrators. */
	public ActionPermission getGlobalPermissionToAdministration()
	{
		return this.session.isUserInRole(com.valbenia.service.Profile.ADMINISTRATOR) ? global("administration") : ActionPermission.HIDDEN;
	}

	public ActionPermission getGlobalActivation_advancedMode()
	{
		return global("advancedMode");
	}

	public ActionPermission getGlobalActivation_history()
	{
		return global("history");
	}

	public ActionPermission getGlobalActivation_replicatedMode()
	{
		return global("replicatedMode");
	}

	/** The monitoring views are for administrators; any view may be hidden by a rule "<profile> hidden @workflow:<view>". */
	public boolean isWorkflowViewAllowed(final WorkflowView aView)
	{
		if (aView.name().startsWith("MONITORING") && !this.session.isUserInRole(com.valbenia.service.Profile.ADMINISTRATOR))
			return false;
		return global("workflow:" + aView.format()).isEnabled();
	}

	public AccessPermission getHomeAccessPermission(final AdaptationHome aHome)
	{
		return this.manager.getDataspacePermissions(aHome).access();
	}

	/** A global area, hidden by a rule "<profile> hidden @<area>". */
	private ActionPermission global(final String anArea)
	{
		return this.manager.access("@" + anArea, null, null).isHidden() ? ActionPermission.HIDDEN : ActionPermission.ENABLED;
	}

	/** Disabled on a hidden dataset, or by a rule "refuse:<service key>" on the context's dataspace or dataset. */
	public UserServicePermission getUserServicePermissionForContext(final Schema aSchema, final ServiceKey aService, final ServiceInvocationContextImpl<?> aContext)
	{
		final Adaptation dataset = aContext.getDataset();
		if (dataset != null && getAdaptationAccessPermission(dataset).isHidden())
			return UserServicePermission.DISABLED;
		final boolean isRefused = this.manager.isActionRefused(aService.format(), aContext.getHome().getKey().format(), dataset == null ? null : dataset.getAdaptationName().getStringName());
		return isRefused ? UserServicePermission.DISABLED : UserServicePermission.ENABLED;
	}

	public UserServicePermission getUserServicePermissionForContext(final ServiceKey aService, final ServiceInvocationContextImpl<?> aContext)
	{
		return getUserServicePermissionForContext(null, aService, aContext);
	}

	public ActionPermission getHomeActionPermissionToCreateRootInstance(final AdaptationHome aHome)
	{
		return action("create", this.manager.getDataspacePermissions(aHome).access(), aHome, null);
	}

	public ActionPermission getHomeActionPermissionToCreateRootInstance(final AdaptationHome aHome, final SchemaName aSchemaName)
	{
		return getHomeActionPermissionToCreateRootInstance(aHome);
	}

	public ActionPermission getInstanceActionPermissionToCreateChild(final CfContent aDataset)
	{
		return action("createChild", getAdaptationAccessPermission(aDataset), aDataset.getHome(), aDataset);
	}

	public ActionPermission getInstanceActionPermissionToCreateDuplicate(final Adaptation aDataset)
	{
		return action("duplicate", getAdaptationAccessPermission(aDataset), ((CfContent) aDataset).getHome(), aDataset);
	}

	public ActionPermission getInstanceActionPermissionToDeleteInstance(final Adaptation aDataset)
	{
		return action("delete", getAdaptationAccessPermission(aDataset), ((CfContent) aDataset).getHome(), aDataset);
	}

	public AccessPermission getAdaptationAccessPermission(final Adaptation aDataset)
	{
		return this.manager.getDatasetPermissions(aDataset).access();
	}

	public AccessPermission getNodeAccessPermission(final SchemaNode aNode, final Adaptation aDataset)
	{
		return this.manager.getDatasetPermissions(aDataset).getNodePermission(aNode);
	}
}
