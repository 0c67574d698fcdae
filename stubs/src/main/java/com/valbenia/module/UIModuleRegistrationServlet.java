// Stand-in for the host's registration servlet of a user interface module: on start, registers the module and its services.
package com.valbenia.module;

import com.onwbp.base.repository.Module;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.VM;

import java.util.Map;

import javax.servlet.http.HttpServlet;

public abstract class UIModuleRegistrationServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	public void init()
	{
		final ModuleName moduleName = ModuleName.NEW_UI_NAME;
		VM.moduleHome.registerModule(new Module(moduleName, getServletContext().getContextPath()));
		UIModuleRegistry.registerModule(moduleName, getCoreModuleVersion(), getCoreModuleBuild());
		handleServiceRegistrationForCoreModule(new ModuleServiceAdvancedRegistrationContext(moduleName));
	}

	public abstract String getCoreModuleVersion();

	public abstract String getCoreModuleBuild();

	public abstract void handleServiceRegistrationForCoreModule(ModuleServiceAdvancedRegistrationContext aContext);

	/** Extra RequireJS libraries of a module, by name; null for none. */
	public abstract Map<String, String> getExternalRequireJSLib(ModuleName aModuleName);
}
