// Stand-in for the host's context in which a user service is offered: the location and the selected entity.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.valbenia.ui.selection.EntitySelection;
import com.valbenia.ui.toolbar.ToolbarLocation;

public final class ServiceInvocationContextImpl<S extends EntitySelection>
{
	private final ToolbarLocation location;
	private final AdaptationHome home;
	private final Adaptation dataset;

	ServiceInvocationContextImpl(final ToolbarLocation aLocation, final AdaptationHome aHome, final Adaptation aDataset)
	{
		this.location = aLocation;
		this.home = aHome;
		this.dataset = aDataset;
	}

	/** The same context, for the default menu. */
	public ServiceInvocationContextImpl<S> cloneForDefaultMenu()
	{
		return new ServiceInvocationContextImpl<>(this.location, this.home, this.dataset);
	}

	/** Null when the context is at no location in particular. */
	public ToolbarLocation getLocation()
	{
		return this.location;
	}

	public AdaptationHome getHome()
	{
		return this.home;
	}

	/** Null for a dataspace context. */
	public Adaptation getDataset()
	{
		return this.dataset;
	}
}
