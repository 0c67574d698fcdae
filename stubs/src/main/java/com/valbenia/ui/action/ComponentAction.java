// Stand-in for the host's action that opens a front-end component.
package com.valbenia.ui.action;

import com.valbenia.ui.toolbar.internal.CtbBeanService;

public final class ComponentAction extends UIAction
{
	private final String module;
	private final String component;

	public ComponentAction(final String aModule, final String aComponent)
	{
		this.module = aModule;
		this.component = aComponent;
	}

	@Override
	public void fill(final CtbBeanService aService)
	{
		super.fill(aService);
		aService.setComponent(this.module, this.component);
	}
}
