// Stand-in for the host's action that calls a front-end function.
package com.valbenia.ui.action;

import com.valbenia.ui.toolbar.internal.CtbBeanService;

public final class FunctionCallAction extends UIAction
{
	private final String module;
	private final String function;

	public FunctionCallAction(final String aModule, final String aFunction)
	{
		this.module = aModule;
		this.function = aFunction;
	}

	@Override
	public void fill(final CtbBeanService aService)
	{
		super.fill(aService);
		aService.setFunction(this.module, this.function);
	}
}
