/*
 * Declares a built-in dataspace user service that is shown in the sidebar and rendered by a React
 * component. The service key is fixed once from a built-in name. createReactService wires the
 * component path, the component name and an SVG icon. defineActivation chooses where the service
 * is displayed and for which dataspaces, and defineProperties supplies its localized label and
 * description.
 */
package com.valbenia.x.ui.rest.sidebar;

import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.schema.types.dataspace.DataspaceSet;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.ServiceKeyBridge;
import com.valbenia.ui.perspective.PerspectiveIcon;
import com.valbenia.ui.perspective.PerspectiveIconType;
import com.valbenia.ui.perspective.internal.PpvIcon;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.userservice.ReactService;
import com.valbenia.userservice.declaration.ActionDisplaySpec;
import com.valbenia.userservice.declaration.ActivationContextOnDataspace;
import com.valbenia.userservice.declaration.ReactUserServiceDeclaration;
import com.valbenia.userservice.declaration.UserServiceDeclaration;
import com.valbenia.userservice.declaration.UserServicePropertiesDefinitionContext;
import com.valbenia.userservice.declaration.WebComponentDeclarationContext;

public final class SidebarInformationDeclaration implements UserServiceDeclaration.OnDataspace, ReactUserServiceDeclaration {
	/**
	 * The key is static, so every instance reports the same key through getServiceKey.
	 */
	public static final ServiceKey SERVICE_KEY = ServiceKeyBridge.forBuiltInName("SidebarInformationComponent");

	public SidebarInformationDeclaration(final String moduleName) {
	}

	public ServiceKey getServiceKey() {
		return SERVICE_KEY;
	}

	public ReactService createReactService() {
		final String appPath = "ebx/app/feature/sidebar/SidebarInformationComponent";
		final String componentName = "SidebarInformationComponent";
		// SVG path data of the information icon
		final String iconReference = "M20 11a9 9 0 110 18 9 9 0 010-18zm0 2a7 7 0 100 14 7 7 0 000-14zm0 4a1 1 0 100-2 1 1 0 000 2zm-2 1h3v6h1v1h-4v-1h1v-5h-1v-1z";
		final PerspectiveIcon icon = new PpvIcon(PerspectiveIconType.svg, iconReference);
		// A new ReactService and a new icon are built on each call, and nothing is cached.
		return new ReactService(appPath, componentName, icon, 0);
	}

	@Override
	public void defineActivation(final ActivationContextOnDataspace aContext) {
		// Display is set only for the sidebar toolbar location, and the service is included for
		// all dataspace types.
		aContext.setDisplayForLocations(ActionDisplaySpec.DISPLAYED, ToolbarLocation.SIDEBAR);
		aContext.includeAllDataspaces(DataspaceSet.DataspaceType.ALL);
	}

	public void defineProperties(final UserServicePropertiesDefinitionContext aContext) {
		// The label and description are looked up through UiMessages on each call.
		aContext.setLabel(UiMessages.get_SidebarInformation_Information());
		aContext.setDescription(UiMessages.get_SidebarInformation_InformationDescription());
	}

	public void declareWebComponent(final WebComponentDeclarationContext aContext) {
	}
}
