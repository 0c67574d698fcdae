// Part of the host stand-in: what a toolbar entry runs, written into the entry's service bean.
package com.valbenia.ui.action;

import com.valbenia.ui.toolbar.internal.CtbBeanService;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UIAction
{
	protected final Map<String, String> parameters = new LinkedHashMap<>();

	public void setParameter(final String aName, final String aValue)
	{
		this.parameters.put(aName, aValue);
	}

	public void fill(final CtbBeanService aService)
	{
		aService.getServiceParameterMap().putAll(this.parameters);
	}
}
