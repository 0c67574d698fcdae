// Stand-in for the host's action that runs a user service on the current selection.
package com.valbenia.ui.action;

import com.valbenia.service.ServiceKey;
import com.valbenia.ui.toolbar.internal.CtbBeanService;

public final class ServiceActionInCurrentContext extends UIAction
{
	private final ServiceKey serviceKey;

	public ServiceActionInCurrentContext(final ServiceKey aServiceKey)
	{
		this.serviceKey = aServiceKey;
	}

	@Override
	public void fill(final CtbBeanService aService)
	{
		super.fill(aService);
		aService.setServiceKey(this.serviceKey.format());
	}
}
