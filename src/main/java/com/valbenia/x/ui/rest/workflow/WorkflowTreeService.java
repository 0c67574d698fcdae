/*
 * Builds the navigation tree of workflow views for the current user and exposes the inbox
 * work-item cache. getWorkflowTree checks each view against the session permissions and an
 * optional view filter. It then emits top-level nodes in a fixed order: inbox, launcher, a
 * monitoring group, then completed workflows. Each node gets a localized label, a description and
 * a permalink built by create. The monitoring group appears only when at least one of its three
 * sub-views is displayed, and it holds those sub-views as depth-2 children. The two inbox
 * endpoints read the inbox work items and flush the cached entry, both through
 * WorkflowInboxCounterCache.
 */
package com.valbenia.x.ui.rest.workflow;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.base.text.DisplayPolicyFactory;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.boot.VM;
import com.onwbp.core.session.UIRequestInfo;
import com.valbenia.i18n.manager.UIWorkflowMessages;
import com.valbenia.instance.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.annotation.ResetTimeoutDisabled;
import com.valbenia.workflow.WorkflowMode;
import com.valbenia.workflow.WorkflowView;
import com.valbenia.workflow.impl.WorkflowInboxCounterCache;
import com.valbenia.workflow.rest.definition.json.WorkItemsDTO;
import com.valbenia.x.ui.rest.documentation.PermaLinkHelper;
import com.valbenia.x.ui.rest.workflow.json.WorkflowTree;
import com.valbenia.x.ui.rest.workflow.json.WorkflowTreeDoc;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/workflowTree/v1")
public class WorkflowTreeService extends AbstractServiceWithSessionContext
{
	/**
	 * Injected by JAX-RS for each request; create needs it, wrapped in UIRequestInfo, to build
	 * permalinks.
	 */
	@Context
	private HttpServletRequest request;

	public WorkflowTreeService(SessionContext sessionContext)
	{
		super(sessionContext);
	}

	public WorkflowTreeService()
	{
		super();
	}

	/**
	 * With no view parameter, every permitted view is listed; with one, only the view whose
	 * format() equals it can appear, so an unknown name yields an empty list.
	 */
	@SuppressWarnings("deprecation")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public List<WorkflowTree> getWorkflowTree(@QueryParam("view") String aView)
	{
		final SessionImpl session = (SessionImpl) this.getSession();
		final SessionPermissionsImpl permissions = session.getPermissionsImpl();
		// Labels and descriptions are formatted with a display policy for the request locale.
		final DisplayPolicyImpl displayPolicy = DisplayPolicyFactory.getPolicyForLocale(this.getLocale());

		boolean isInbox = isViewDisplayed(permissions, WorkflowView.INBOX,aView);
		boolean isLauncher = isViewDisplayed(permissions, WorkflowView.LAUNCHER,aView);
		boolean isMonitoringPublication = isViewDisplayed(permissions, WorkflowView.MONITORING_PUBLICATIONS,aView);
		boolean isMonitoringWorkflows = isViewDisplayed(permissions,WorkflowView.MONITORING_WORKFLOWS,aView);
		boolean isMonitoringWorkItem = isViewDisplayed(permissions,WorkflowView.MONITORING_WORKITEMS,aView);
		boolean isCompletedWorkflows = isViewDisplayed(permissions, WorkflowView.COMPLETED_WORKFLOWS,aView);
		// The monitoring group is shown if any one of its three sub-views is displayed.
		boolean isMonitoring = isMonitoringPublication||isMonitoringWorkflows||isMonitoringWorkItem;

		final List<WorkflowTree> tree = new ArrayList<>();
		// The request info is built once and shared by every create call; it uses the VM's default
		// repository.
		UIRequestInfo requestInfo = new UIRequestInfo(this.request, VM.getDefaultRepository());
		if (isInbox) {
			// Top-level leaf: the key is the view's format() string, the depth is 1, and the node
			// is clickable.
			tree.add(create(requestInfo, session, WorkflowMode.INCOMING_ALL, WorkflowView.INBOX.format(),
					displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Incoming_All_Label()),
					displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Incoming_All_Description()), 1, Boolean.TRUE));
		}

		if (isLauncher) {
			tree.add(create(requestInfo, session, WorkflowMode.WORKFLOW_LAUNCHER, WorkflowView.LAUNCHER.format(),
					displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Workflow_Launcher_Label()),
					displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Workflow_Launcher_Description()), 1, Boolean.TRUE));
		}
		
		if (isMonitoring) {
			// Group node: null mode, empty key and description, a fixed label, and not clickable;
			// create still computes a permalink for it with the null mode.
			final WorkflowTree monitoring = create(requestInfo, session, null, "", "Monitoring", "", 1, Boolean.FALSE);
			// Only the group node gets a children list; create itself never sets children.
			monitoring.children = new ArrayList<>();
			if (isMonitoringPublication) {
				monitoring.children.add(create(requestInfo, session, WorkflowMode.MONITORED_PUBLICATION,
						WorkflowView.MONITORING_PUBLICATIONS.format(),
						displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Publication_Label()), displayPolicy
								.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Publication_Description()), 2, Boolean.TRUE));
			}
			
			if (isMonitoringWorkflows) {
				monitoring.children.add(create(requestInfo, session, WorkflowMode.MONITORED_WORKFLOW,
						WorkflowView.MONITORING_WORKFLOWS.format(),
						displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Workflow_All_Label()),
						displayPolicy
								.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Workflow_All_Description()), 2, Boolean.TRUE));
			}
			
			if (isMonitoringWorkItem) {
				monitoring.children.add(create(requestInfo, session, WorkflowMode.MONITORED_ALL_WORKITEM,
						WorkflowView.MONITORING_WORKITEMS.format(),
						displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Workitem_All_Label()),
						displayPolicy
								.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Monitoring_Workitem_All_Description()), 2, Boolean.TRUE));
			}
			// The group is added after its children are filled, which places it between the
			// launcher and completed workflows.
			tree.add(monitoring);
		}
		
		if (isCompletedWorkflows) {
			tree.add(create(requestInfo, session, WorkflowMode.WORKFLOW_HISTORY, WorkflowView.COMPLETED_WORKFLOWS.format(),
					displayPolicy.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Completed_Workflow_Label()), displayPolicy
							.formatUserMessage(UIWorkflowMessages.get_Dataworkflow_Mode_Completed_Workflow_Description()), 1, Boolean.TRUE));
		}
		
		return tree;
	}

	/**
	 * A non-null filter that differs from the view's format() rejects the view before permissions
	 * are consulted; the comparison is exact and case-sensitive. Without a filter, permission
	 * alone decides.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isViewDisplayed(SessionPermissionsImpl aPermissions, WorkflowView aWorkflowView, String aViewName)
	{
		if(  ( aViewName!=null ) && ! aWorkflowView.format().equals(aViewName)) {
			return false;
		}
		
		return aPermissions.isWorkflowViewAllowed(aWorkflowView);
	}

	/**
	 * Delegates to the cache with the current repository and session and returns its work-item DTO
	 * unchanged.
	 */
	@GET
	@Path(value = "/inboxItems")
	@Produces(MediaType.APPLICATION_JSON)
	@ResetTimeoutDisabled
	public WorkItemsDTO getInBoxWorkItems()
	{
		final Repository repository = this.getRepository();
		final SessionImpl session = (SessionImpl) this.getSession();
		return WorkflowInboxCounterCache.getInboxWorkItems(repository, session);
	}

	/**
	 * Passes the session user's id to the cache flush; nothing is returned, so the response is
	 * HTTP 204.
	 */
	@POST
	@Path(value = "/inboxItems/flush")
	@Produces(MediaType.APPLICATION_JSON)
	public void flushInboxCounterCache()
	{
		final String userId = this.getSession().getUserReference().getUserId();
		WorkflowInboxCounterCache.flushInboxCounterCache(userId);
	}

	/**
	 * Builds one node: label, description and a permalink for the given mode go into the doc,
	 * while key, depth and clickable are stored on the node exactly as passed.
	 */
	private WorkflowTree create(UIRequestInfo requestInfo, SessionImpl session, WorkflowMode aMode, String key, String label, String description, int depth,
			Boolean clickable)
	{
		WorkflowTreeDoc doc = new WorkflowTreeDoc();
		doc.label=label;
		doc.description = description;
		doc.permalink= PermaLinkHelper.getLinkToWorkflow(requestInfo, session, null, aMode);
		WorkflowTree workflowTree = new WorkflowTree();
		workflowTree.key=key;
		workflowTree.doc=doc;
		workflowTree.depth=depth;
		workflowTree.clickable = clickable;
	return workflowTree;
	}
	
	

}
