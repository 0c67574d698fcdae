/*
 * Registers this module with the core. Version and build come from product info. The sidebar user
 * service is registered only when its helper reports it enabled, and is built with the context's
 * module name. The module declares no external RequireJS libraries by returning null.
 */
package com.valbenia.x.ui.servlet;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot._ProductInfo;
import com.valbenia.module.ModuleServiceAdvancedRegistrationContext;
import com.valbenia.module.UIModuleRegistrationServlet;
import com.valbenia.x.ui.rest.sidebar.SidebarInformationDeclaration;
import com.valbenia.x.ui.rest.sidebar.SidebarServiceHelper;

import java.util.Map;

public final class RegisterServlet extends UIModuleRegistrationServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	public String getCoreModuleVersion()
	{
		return _ProductInfo.getProductPublicRelease();
	}

	@Override
	public String getCoreModuleBuild()
	{
		return _ProductInfo.getProductBuildNumber();
	}

	@Override
	public void handleServiceRegistrationForCoreModule(ModuleServiceAdvancedRegistrationContext aContext)
	{
		if(SidebarServiceHelper.isEnabled())
		{
			aContext.registerUserService(new SidebarInformationDeclaration(aContext.getModuleName()), true, true, true);
		}
	}

	@Override
	public Map<String, String> getExternalRequireJSLib(ModuleName aModuleName)
	{
		return null;
	}
}
