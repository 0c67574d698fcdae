// Stand-in for the host's bean of what a toolbar entry runs: a service, a component or a function, with parameters.
package com.valbenia.ui.toolbar.internal;

import com.valbenia.ui.HesSelectionSpec;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CtbBeanService
{
	private String serviceKey;
	private String componentModule;
	private String componentName;
	private String functionName;
	private String javaScriptCommand;
	private final Map<String, String> serviceParameterMap = new LinkedHashMap<>();
	private HesSelectionSpec selection;

	public String getServiceKey()
	{
		return this.serviceKey;
	}

	public void setServiceKey(final String aServiceKey)
	{
		this.serviceKey = aServiceKey;
	}

	public String getComponentModule()
	{
		return this.componentModule;
	}

	public void setComponent(final String aModule, final String aName)
	{
		this.componentModule = aModule;
		this.componentName = aName;
	}

	public String getComponentName()
	{
		return this.componentName;
	}

	public String getFunctionName()
	{
		return this.functionName;
	}

	public void setFunction(final String aModule, final String aName)
	{
		this.componentModule = aModule;
		this.functionName = aName;
	}

	public String getJavaScriptCommand()
	{
		return this.javaScriptCommand;
	}

	public Map<String, String> getServiceParameterMap()
	{
		return this.serviceParameterMap;
	}

	/** The selection the service runs on; null when it runs on the current context. */
	public HesSelectionSpec getSelection()
	{
		return this.selection;
	}
}
