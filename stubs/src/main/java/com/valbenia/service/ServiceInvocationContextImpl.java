// Stand-in for the host's context in which a user service is offered: the location and the selected entity.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.ui.selection.EntitySelection;
import com.valbenia.ui.toolbar.ToolbarLocation;

public final class ServiceInvocationContextImpl<S extends EntitySelection>
{
	private final SessionImpl session;
	private final ToolbarLocation location;
	private final AdaptationHome home;
	private final Adaptation dataset;
	private final TNode node;
	private final AdaptationTable table;
	private final Adaptation record;

	ServiceInvocationContextImpl(final SessionImpl aSession, final ToolbarLocation aLocation, final AdaptationHome aHome, final Adaptation aDataset, final TNode aNode, final AdaptationTable aTable,
			final Adaptation aRecord)
	{
		this.session = aSession;
		this.location = aLocation;
		this.home = aHome;
		this.dataset = aDataset;
		this.node = aNode;
		this.table = aTable;
		this.record = aRecord;
	}

	/** The same context, for the default menu. */
	public ServiceInvocationContextImpl<S> cloneForDefaultMenu()
	{
		return new ServiceInvocationContextImpl<>(this.session, this.location, this.home, this.dataset, this.node, this.table, this.record);
	}

	public SessionImpl getSession()
	{
		return this.session;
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
