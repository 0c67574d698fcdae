// Stand-in for the host's call of a user service through the user interface: the service and its HTTP parameters.
package com.valbenia.ui;

import com.valbenia.service.ServiceKey;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class UIHttpManagerComponent
{
	private final ServiceKey service;
	private final Map<String, String> parameters = new LinkedHashMap<>();

	public UIHttpManagerComponent(final ServiceKey aService)
	{
		this.service = aService;
	}

	public ServiceKey getService()
	{
		return this.service;
	}

	public Set<String> getHttpParameterNames()
	{
		return this.parameters.keySet();
	}

	public String getHttpParameterValue(final String aName)
	{
		return this.parameters.get(aName);
	}
}
