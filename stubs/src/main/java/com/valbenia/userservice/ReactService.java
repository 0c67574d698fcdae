// Stand-in for the host's React service: the front-end component of a user service.
package com.valbenia.userservice;

import com.valbenia.ui.perspective.PerspectiveIcon;

import java.util.Map;

public final class ReactService
{
	private final String appPath;
	private final String componentName;
	private final PerspectiveIcon icon;
	private final int order;

	public ReactService(final String anAppPath, final String aComponentName, final PerspectiveIcon anIcon, final int anOrder)
	{
		this.appPath = anAppPath;
		this.componentName = aComponentName;
		this.icon = anIcon;
		this.order = anOrder;
	}

	public String getAppPath()
	{
		return this.appPath;
	}

	public String getComponentName()
	{
		return this.componentName;
	}

	public PerspectiveIcon getIcon()
	{
		return this.icon;
	}

	public int getPosition()
	{
		return this.order;
	}

	/** The parameters the component receives; none here. */
	public Map<String, String> getParameters()
	{
		return Map.of();
	}
}
