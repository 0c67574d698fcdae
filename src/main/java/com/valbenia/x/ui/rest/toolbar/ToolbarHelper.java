/*
 * Builds the toolbar menu for a dataset in the navigation pane. addDatasetMenuItems appends five
 * groups to the given ToolbarMenu in a fixed order: general actions, replication refresh,
 * validation, development tools and services. Each group method decides which items to add from
 * the dataset's severe-error state, the session's dataset and user-service permissions, the
 * content type being shown and the functional category. Each item is bound to a component,
 * function-call or service-in-current-context action. Permission checks and service listing go
 * through one invocation context built by getServiceContext; nothing else is shared, since every
 * helper is static and only mutates the menu it is given.
 */
package com.valbenia.x.ui.rest.toolbar;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfContentType;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.validation.ExtendedValidationSummary;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.base.text.Nomenclature;
import com.onwbp.boot.VM;
import com.valbenia.addon.AddonDevelopment;
import com.valbenia.addon.AddonModuleBridge;
import com.valbenia.d3.D3HomeSpecForSlaveReference;
import com.valbenia.i18n.manager.CommonMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.permissions.internal.AcfDatasetPermissions;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.ServiceGroupKey;
import com.valbenia.service.ServiceInvocationContextFactory;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.ServiceKeyInternal;
import com.valbenia.service.extensions.ReplicationUnitBridge;
import com.valbenia.ui.NodeCategoryUtils;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.action.ComponentAction;
import com.valbenia.ui.action.FunctionCallAction;
import com.valbenia.ui.action.ServiceActionInCurrentContext;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.ui.selection.EntitySelection;
import com.valbenia.ui.service.definition.UsdGroup;
import com.valbenia.ui.service.definition.UsdService;
import com.valbenia.ui.service.definition.UsdServiceManager;
import com.valbenia.ui.service.definition.builtin.UslReplication;
import com.valbenia.ui.service.definition.builtin.UslTreeOptimizeAndRefactor;
import com.valbenia.ui.service.definition.dataModel.UsdDataModelService;
import com.valbenia.ui.toolbar.ToolbarActionMenuItem;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.ui.toolbar.ToolbarMenu;
import com.valbenia.ui.toolbar.ToolbarMenuGroup;
import com.valbenia.ui.toolbar.ToolbarSubMenuItem;
import com.valbenia.ui.toolbar.internal.ToolbarBridge;
import com.valbenia.userservice.permission.UserServicePermission;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper; the private constructor prevents instantiation.
 */
@SuppressWarnings("unused")
final class ToolbarHelper {

	private ToolbarHelper() {}

	/**
	 * The groups appear in the order of these calls. Only the actions group receives nodeCategory,
	 * which it uses to tick the matching category-filter item.
	 */
	public static void addDatasetMenuItems(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType, String nodeCategory) {
		addDatasetActionsGroup(aDataset, aMenu, aSession, aFunctionalCategory, aContentType, nodeCategory);
		addDatasetReplicationRefreshGroup(aDataset, aMenu, aSession, aFunctionalCategory, aContentType);
		addDatasetValidationGroup(aDataset, aMenu, aSession, aFunctionalCategory, aContentType);
		addDatasetDevelopmentToolsGroup(aDataset, aMenu, aSession, aFunctionalCategory, aContentType);
		addDatasetServicesMenuGroup(aDataset, aMenu, aSession, aFunctionalCategory);
	}

	/**
	 * Always adds one untitled group, even if it ends up empty. Edit Informations depends only on
	 * the content type, and Delete depends only on the delete permission and on the dataset having
	 * no children. Permissions, History and Duplicate are offered only when the dataset has no
	 * severe error.
	 */
	public static void addDatasetActionsGroup(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType, String nodeCategory) {

		final ToolbarMenuGroup groupGeneralActions = aMenu.addGroup();

		// Edit Informations
		if (!aContentType.equals(CfContentType.HEADER)) {
			final ToolbarActionMenuItem actionItem = groupGeneralActions
					.addActionItem(UiMessages.get_UIAdaptationInformation_Actions_EditInformations());
			final ComponentAction action = new ComponentAction("ebx/app/builtin/service/dataset/information/InformationService",
					"InformationService");
			actionItem.setAction(action);
		}

		// Check if the current dataset is in an unreadable, unwritable state
		final boolean hasSevereError = aDataset.hasSevereError();
		// Fetched before the severe-error branch because the delete check below needs it even when
		// the dataset is in error.
		final AcfDatasetPermissions datasetPermissions = aSession.getPermissionsManager().getDatasetPermissions(aDataset);

		if (!hasSevereError) {
			// Edit Permissions
			if (!aContentType.equals(CfContentType.RIGHTS) && (aDataset.getDataset().isOwnedBy(aSession) || aSession.isUserAdministrator())) {
				final ToolbarActionMenuItem actionItem = groupGeneralActions
						.addActionItem(UiMessages.get_UIAdaptationInformation_Actions_EditPermissions());
				final ComponentAction action = new ComponentAction("ebx/app/builtin/service/dataset/permission/PermissionService",
						"PermissionService");
				actionItem.setAction(action);
			}

			// History
			final AccessPermission datasetAccess = datasetPermissions.getNodesDefaultPermission();
			// History is shown only when default node access is not hidden and the current view is
			// not already the history content.
			if (!datasetAccess.isHidden() && !aContentType.equals(CfContentType.HISTORY)) {
				if (aDataset.getDataset().hasTablesWithActivatedHistory()) {
					// The first argument is passed as null, and the result may be null, which is
					// why it is null-checked before isEnabled.
					final UserServicePermission servicePermission = aSession.getPermissionsImpl().getUserServicePermissionForContext(
							null,
							ServiceKey.VIEW_HISTORY,
							getServiceContext(aDataset, aSession));
					if (servicePermission != null && servicePermission.isEnabled()) {
						final ToolbarActionMenuItem actionItem = groupGeneralActions
								.addActionItem(UiMessages.get_UIAdaptationInformation_Actions_EditHistory());
						final ComponentAction action = new ComponentAction("ebx/app/builtin/service/dataset/history/HistoryService",
								"HistoryService");
						actionItem.setAction(action);
					}
				}
			}
		}

		// Delete Navigation Pane
		if ((datasetPermissions.getActionPermission(AcfDatasetPermissions.InternalAction.DELETE)).isEnabled() && !aDataset.hasChildren()) {
			// The display policy supplies the dataset label and reference, which the delete
			// function receives as its instanceLabel parameter.
			final DisplayPolicyImpl displayPolicy = aSession.getDisplayPolicy();
			final ToolbarActionMenuItem actionItem = groupGeneralActions
					.addActionItem(CommonMessages.get_AdaptationTree_Actions_DeleteAdaptation_Hover());
			final FunctionCallAction action = new FunctionCallAction("ebx/app/builtin/service/dataset/delete/DeleteDataset",
					"deleteDataset");
			// Passes the dataspace (as a branch or a version) and the dataset reference, so the
			// function knows which dataset to delete.
			ToolbarHelper.setSelectionParameters(action, aDataset);
			action.setParameter("instanceLabel", displayPolicy.getAdaptationLabelAndReference(aDataset));
			actionItem.setAction(action);
		}

		// Uses the same severe-error flag as above; the Delete block sits between the two guards,
		// so it stays available for datasets in error.
		if (!hasSevereError) {
			// Duplicate Navigation Pane
			if (datasetPermissions.getActionPermission(AcfDatasetPermissions.InternalAction.DUPLICATE).isEnabled()) {
				final ToolbarActionMenuItem actionItem = groupGeneralActions
						.addActionItem(CommonMessages.get_AdaptationTree_Actions_Duplicate_Hover());
				final ComponentAction action = new ComponentAction("ebx/app/builtin/service/dataset/duplicate/DuplicateDataset",
						"DuplicateDataset");
				// The dataspace key name is sent under the branch parameter for a branch and under
				// the version parameter otherwise. This is the same logic as
				// setSelectionParameters, but applied to a ComponentAction.
				if (aDataset.getHome().isBranch()) {
					action.setParameter(UIHttpConstants.PNAME_BRANCH, aDataset.getHome().getKey().getName());
				} else {
					action.setParameter(UIHttpConstants.PNAME_VERSION, aDataset.getHome().getKey().getName());
				}
				action.setParameter(UIHttpConstants.PNAME_INSTANCE, aDataset.getDataset().getReference().getStringName());
				actionItem.setAction(action);
			}

		}

		// Category filtering
		addDatasetCategoryAction(aDataset, groupGeneralActions, aSession, aFunctionalCategory, aContentType, nodeCategory);
	}

	/**
	 * Adds a Category Filtering submenu with one checkable item per node category. It returns
	 * before creating the submenu when the nomenclature is empty, so no empty submenu appears.
	 */
	private static void addDatasetCategoryAction(final CfContent aDataset, final ToolbarMenuGroup group, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType, String nodeCategory) {

		final Nomenclature<String> categories = NodeCategoryUtils.getNodeCategoryNomenclature(aDataset, aSession);
		if (categories.getSize() == 0) {
			return;
		}

		final ToolbarSubMenuItem menu = group.addSubMenu(UiMessages.get_MenuButton_CategoryFiltering());
		final ToolbarMenuGroup menuGroup = menu.addGroup();
		// Each item carries its own category value in the setNodeCategory call. The value is read
		// from the nomenclature item and cast to String.
		categories.getItemsIterator().forEachRemaining(item -> {
			final ToolbarActionMenuItem actionItem = menuGroup.addActionItem(item.getDefaultLabel());
			final String itemCategory = (String) item.getValue();
			final FunctionCallAction action = new FunctionCallAction("ebx/app/builtin/service/dataset/category/NodeCategory",
					"setNodeCategory");
			action.setParameter("category", itemCategory);
			actionItem.setAction(action);
			// Ticks the item matching the currently active category, so at most the matching
			// entries appear checked.
			if (isCurrentNodeCategory(itemCategory, nodeCategory)) {
				ToolbarBridge.getBean(actionItem).setChecked(true);
			}
		});
	}

	/**
	 * An empty current category matches only an item whose value is empty. For example, current ""
	 * with item "" gives true, current "" with item "A" gives false, and current "A" with item "A"
	 * gives true.
	 */
	private static boolean isCurrentNodeCategory(final String aCategory, final String currentCategory) {
		if (StringUtils.isEmpty(currentCategory)) {
			return StringUtils.isEmpty(aCategory);
		}
		return currentCategory.equals(aCategory);
	}

	/**
	 * The context is created for the dataset navigation-pane location and cloned for the default
	 * menu. Every permission query and the service listing in this class use it.
	 */
	protected static ServiceInvocationContextImpl<? extends EntitySelection> getServiceContext(final CfContent dataset,
			final SessionImpl session) {
		return ServiceInvocationContextFactory.createContextForDataset(dataset,
				session,
				ToolbarLocation.DATASET_VIEW_NAVIGATION_PANE).cloneForDefaultMenu();
	}

	/**
	 * Adds a titled group with one Refresh Replicas item, and only when all four checks pass in
	 * turn. The dataset must have no severe error, the replication service must not be disabled,
	 * at least one replication unit must be refreshable on demand, and the dataspace must not be a
	 * child of a slave reference.
	 */
	public static void addDatasetReplicationRefreshGroup(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType) {
		// No replication refresh available in error state.
		if (aDataset.hasSevereError()) {
			return;
		}
		final UserServicePermission permission = aSession.getPermissionsImpl().getUserServicePermissionForContext(
				UslReplication.SINGLETON.getServiceKey(),
				getServiceContext(aDataset, aSession));
		// Unlike the history check, this result is dereferenced without a null check.
		if (permission.isDisabled()) {
			return;
		}
		final List<String> replications = ReplicationUnitBridge.getReplicationUnitNamesForRefreshOnDemand(aDataset);
		if (replications.isEmpty()) {
			return;
		}
		if (D3HomeSpecForSlaveReference.isChildOfSlaveReference(aDataset.getHome())) {
			return;
		}
		final ToolbarMenuGroup replicationRefreshGroup = aMenu.addGroup(UiMessages.get_UIRefreshReplication_Menu_Group());
		final ToolbarActionMenuItem actionItem = replicationRefreshGroup.addActionItem(UiMessages.get_UIRefreshReplication_Menu_Action());
		final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(ServiceKey.REFRESH_REPLICAS);
		actionItem.setAction(action);
	}

	/**
	 * Always adds the titled validation group, which can end up empty. For example, a
	 * never-validated dataset whose user lacks validation permission gets the group with no items.
	 */
	public static void addDatasetValidationGroup(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType) {

		final ToolbarMenuGroup groupValidationServices = aMenu.addGroup(UiMessages.get_Validation_Common_Group_Label());

		// No validation available in error state.
		if (aDataset.hasSevereError()) {
			// In the error state only View Report is offered, and the method returns before the
			// summary is read.
			final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(ServiceKeyInternal.VALIDATION_REPORT);
			final ToolbarActionMenuItem actionItem = groupValidationServices
					.addActionItem(UiMessages.get_Validation_Common_Action_ViewReport_Label());
			actionItem.setAction(action);
			return;
		}

		final ExtendedValidationSummary summary = aDataset.getDataset().vfrSummary();
		final UserServicePermission serviceValidationPermission = aSession.getPermissionsImpl().getUserServicePermissionForContext(
				null,
				ServiceKey.VALIDATION,
				getServiceContext(aDataset, aSession));
		// A null permission counts as disabled.
		final boolean validationEnabled = serviceValidationPermission != null && serviceValidationPermission.isEnabled();

		// Validate Navigation
		if (!summary.hasBeenPartiallyValidated()) {
			// A dataset that has not even been partially validated has no report, so it gets at
			// most the Validate item and then returns.
			if (validationEnabled) {
				final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(ServiceKey.VALIDATION);
				final ToolbarActionMenuItem actionItem = groupValidationServices
						.addActionItem(UiMessages.get_Validation_Common_Action_Validate_Label());
				actionItem.setAction(action);
			}
			return;
		}

		// Revalidate Validation
		if (validationEnabled && summary.isValidationResultPotentiallyOutOfDate()) {
			// Revalidate appears only when the stored result may be stale and validation is
			// permitted.
			final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(ServiceKey.VALIDATION);
			final ToolbarActionMenuItem actionItem = groupValidationServices
					.addActionItem(UiMessages.get_Validation_Common_Action_Revalidate_Label());
			actionItem.setAction(action);
		}

		// View Validation Report
		final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(ServiceKeyInternal.VALIDATION_REPORT);
		// Once a dataset is at least partially validated, View Report is offered whatever the
		// validation permission.
		final ToolbarActionMenuItem actionItem = groupValidationServices
				.addActionItem(UiMessages.get_Validation_Common_Action_ViewReport_Label());
		actionItem.setAction(action);
	}

	public static void addDatasetDevelopmentToolsGroup(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory, final CfContentType aContentType) {

		// The titled group is added unconditionally, but it only gets items in development mode,
		// so outside that mode it stays empty.
		final ToolbarMenuGroup developmentToolsGroup = aMenu.addGroup(UiMessages.get_Services_Menu_Category_DevTools());

		// True when the functional category is the modeling workflow and the dataspace is a
		// version; the tools are suppressed in that case.
		final boolean isADefinitionBranchVersion = aFunctionalCategory.isModelingWorkflow() && aDataset.getHome().isVersion();

		// Development Tools
		if (VM.properties.isDevelopmentMode() && !isADefinitionBranchVersion) {
			// Generate Java binding
			if (isGenerateBindingsAllowed(aDataset.getSchema())) {
				final ToolbarActionMenuItem actionItem = developmentToolsGroup
						.addActionItem(UiMessages.get_UIDevelopmentTools_Button_GenerateJava());
				final FunctionCallAction action = new FunctionCallAction("ebx/app/builtin/service/dataset/bindings/GenerateBindings",
						"generateBindings");
				ToolbarHelper.setSelectionParameters(action, aDataset);
				actionItem.setAction(action);
			}

			// Web Component Generator
			if (!aDataset.hasSevereError()) {
				// Web Component Generator is offered only if the service manager returns a
				// definition for this key and the user's permission for it is enabled.
				final UsdService wcgService = UsdServiceManager.get(aSession)
						.findService(ServiceKeyInternal.WEB_COMPONENT_GENERATOR_ON_DATASET);
				if (wcgService != null) {
					final UserServicePermission permission = aSession.getPermissionsImpl().getUserServicePermissionForContext(
							wcgService.getServiceKey(),
							getServiceContext(aDataset, aSession));
					if (permission.isEnabled()) {
						final ToolbarActionMenuItem actionItem = developmentToolsGroup
								.addActionItem(UiMessages.get_Wcg_Service_Label());
						final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(
								ServiceKeyInternal.WEB_COMPONENT_GENERATOR_ON_DATASET);
						actionItem.setAction(action);
					}
				}
			}
		}

	}

	/**
	 * Sets the dataspace parameter (as a branch or a version) and the dataset reference parameter
	 * that the function-call actions need to locate the dataset.
	 */
	private static void setSelectionParameters(final FunctionCallAction action, final CfContent aDataset) {
		final AdaptationHome dataspace = aDataset.getHome();
		if (dataspace.isBranch()) {
			action.setParameter(UIHttpConstants.PNAME_BRANCH, dataspace.getKey().getName());
		} else {
			action.setParameter(UIHttpConstants.PNAME_VERSION, dataspace.getKey().getName());
		}
		action.setParameter(UIHttpConstants.PNAME_INSTANCE, aDataset.getDataset().getReference().getStringName());
	}

	/**
	 * Java bindings generation is refused when the schema is null or defines no bindings. It is
	 * also refused for a core module outside the internal development environment and for an
	 * add-on module outside the internal add-on development environment. Every other case returns
	 * true.
	 */
	private static boolean isGenerateBindingsAllowed(final Schema currentSchema) {
		if (currentSchema == null) {
			return false;
		}
		if (!currentSchema.isBindingsDefined()) {
			return false;
		}
		if (!VM.dev.isInternalDevelopmentEnvironment()) {
			final ModuleName moduleName = currentSchema.getModuleName();
			if (moduleName.isCoreModule()) {
				return false;
			}
		}
		if (!AddonDevelopment.isInternalAddonDevelopmentEnvironment()) {
			final ModuleName moduleName = currentSchema.getModuleName();
			if (moduleName.isAddonModule() && !AddonDevelopment.isInternalAddonDevelopmentEnvironment()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lists every service for the dataset context, grouped by the service manager and ordered with
	 * the session's display policy, and places each one in the common services group or a submenu.
	 * Nothing is added when the dataset has a severe error.
	 */
	public static void addDatasetServicesMenuGroup(final CfContent aDataset, final ToolbarMenu aMenu, final SessionImpl aSession,
			final FunctionalCategory aFunctionalCategory) {

		// No services available in error state.
		if (aDataset.hasSevereError()) {
			return;
		}

		final ToolbarMenuGroup groupSpecificServices = aMenu.addGroup(UiMessages.get_Services_Menu_Category_Common());

		final UsdServiceManager serviceManager = UsdServiceManager.get(aSession);

		final List<UsdService> services = serviceManager.getAllServicesForUIContext(getServiceContext(aDataset, aSession));
		final Map<UsdGroup, Collection<UsdService>> servicesByGroup = serviceManager.sortServicesByGroup(services,
				aSession.getDisplayPolicy());

		// Holds one submenu per add-on module, shared across all service groups. Add-on services
		// from different groups therefore land in the same add-on submenu, created on first use.
		final Map<ModuleName, ToolbarMenuGroup> addonSubMenus = new HashMap<>();

		servicesByGroup.forEach((group, servicesInGroup) -> {
			ToolbarMenuGroup groupSubMenu = null;
			// Services in the two ungrouped keys go directly into the common group; every other
			// group gets a submenu labelled with the group label. That submenu is created before
			// any service is checked, so it can stay empty if none of its services is displayable.
			if (!(ServiceGroupKey.EBX_SERVICES_WITHOUT_GROUP.equals(group.getKey())
					|| ServiceGroupKey.CUSTOM_SERVICES_WITHOUT_GROUP.equals(group.getKey()))) {
				ToolbarSubMenuItem subMenuItem = groupSpecificServices.addSubMenu(group.getLabel());
				groupSubMenu = subMenuItem.addGroup();
			}

			for (UsdService service : servicesInGroup) {
				// Services flagged as not shown in menus are skipped.
				if (!service.isDisplayInMenu()) {
					continue;
				}

				// Built-in service
				if (service.getServiceKey().isBuiltInService()) {
					// Built-in services are routed through addSpecificServices, which only adds an
					// item for the tree optimize-and-refactor service. Any other displayable
					// built-in service produces no item here.
					addSpecificServices(service, aSession, groupSpecificServices);
				}
				// Module services
				else if (service.isModuleService()) {
					// Add-on module services go to their module's submenu, labelled with the
					// add-on short product name. Other module services go to the group submenu if
					// there is one, otherwise to the common group.
					final ModuleName moduleName = service.getModuleName();
					if (moduleName.isAddonModule()) {
						ToolbarMenuGroup subAddOnMenu;
						if (!addonSubMenus.containsKey(moduleName)) {
							final ToolbarSubMenuItem subMenu = groupSpecificServices
									.addSubMenu(AddonModuleBridge.getAddonModuleInfo(moduleName).getAddonShortProductName());
							subAddOnMenu = subMenu.addGroup();
							addonSubMenus.put(moduleName, subAddOnMenu);
						} else {
							subAddOnMenu = addonSubMenus.get(moduleName);
						}
						addMenuItem(service, subAddOnMenu, aSession);
					} else if (groupSubMenu != null) {
						addMenuItem(service, groupSubMenu, aSession);
					} else {
						addMenuItem(service, groupSpecificServices, aSession);
					}
				}
				// Schema services
				else {
					// Services that are neither built-in nor module services are cast to data
					// model services and then filtered by additionalCheck before placement.
					final UsdDataModelService schemaServiceSpecification = (UsdDataModelService) service;
					if (!additionalCheck(schemaServiceSpecification, aFunctionalCategory)) {
						continue;
					}

					if (groupSubMenu != null) {
						addMenuItem(schemaServiceSpecification, groupSubMenu, aSession);
					} else {
						addMenuItem(schemaServiceSpecification, groupSpecificServices, aSession);
					}
				}
			}
		});
	}

	/**
	 * Adds an item only when the service key equals the tree optimize-and-refactor key. Unlike
	 * addMenuItem, it sets the description only when it is non-empty.
	 */
	public static void addSpecificServices(final UsdService aService, SessionImpl aSession,
			final ToolbarMenuGroup aGroup) {

		ServiceKey serviceKey = aService.getServiceKey();
		if (UslTreeOptimizeAndRefactor.SINGLETON.getServiceKey().equals(serviceKey)) {
			final DisplayPolicyImpl displayPolicy = aSession.getDisplayPolicy();
			String serviceLabel = displayPolicy.getServiceLabel(aService);
			final ToolbarActionMenuItem actionItem = aGroup.addActionItem(serviceLabel);
			String serviceDescription = displayPolicy.getServiceDescription(aService);
			if (!StringUtils.isEmpty(serviceDescription)) {
				actionItem.setDescription(serviceDescription);
			}
			final ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(aService.getServiceKey());
			actionItem.setAction(action);
		}

	}

	/**
	 * Rejects every data model service in model-management applications, and rejects the publish
	 * service in the modeling workflow. All other combinations pass.
	 */
	private static boolean additionalCheck(final UsdDataModelService spec, final FunctionalCategory functionalCategory) {
		// 1/ Not offered in model management applications
		if (functionalCategory.isModelingDMA()) {
			return false;
		}
		// 2/ Publishing is not offered in the modeling workflow
		if (functionalCategory.isModelingWorkflow() && spec.getServiceKey().equals(ServiceKeyInternal.PUBLISH_INSTANCE)) {
			return false;
		}
		// fine
		return true;
	}

	/**
	 * Adds a labelled item whose action invokes the service in the current context. The
	 * description is set unconditionally, even when the display policy returns an empty one.
	 */
	public static void addMenuItem(final UsdService aService, final ToolbarMenuGroup aMenuGroup, final SessionImpl aSession) {
		final DisplayPolicyImpl displayPolicy = aSession.getDisplayPolicy();
		String actionLabel = displayPolicy.getServiceLabel(aService);
		ToolbarActionMenuItem menuItem = aMenuGroup.addActionItem(actionLabel);
		ServiceActionInCurrentContext action = new ServiceActionInCurrentContext(aService.getServiceKey());
		menuItem.setAction(action);
		menuItem.setDescription(displayPolicy.getServiceDescription(aService));
	}

}
