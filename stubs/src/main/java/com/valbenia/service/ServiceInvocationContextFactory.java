// Stand-in for the host's factory of service contexts.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.ui.selection.DataspaceEntitySelection;
import com.valbenia.ui.selection.DatasetEntitySelection;
import com.valbenia.ui.selection.RecordEntitySelection;
import com.valbenia.ui.selection.TableViewEntitySelection;
import com.valbenia.ui.toolbar.ToolbarLocation;

public final class ServiceInvocationContextFactory
{
	public static ServiceInvocationContextImpl<DataspaceEntitySelection> createContextForDataspace(final AdaptationHome aHome, final SessionImpl aSession, final ToolbarLocation aLocation)
	{
		return new ServiceInvocationContextImpl<>(aLocation, aHome, null);
	}

	public static ServiceInvocationContextImpl<DatasetEntitySelection> createContextForDataset(final Adaptation aDataset, final SessionImpl aSession, final ToolbarLocation aLocation)
	{
		return new ServiceInvocationContextImpl<>(aLocation, aDataset.getHome(), aDataset);
	}

	public static ServiceInvocationContextImpl<DatasetEntitySelection> createContextForDatasetNode(final Adaptation aDataset, final TNode aNode, final SessionImpl aSession,
			final ToolbarLocation aLocation)
	{
		return new ServiceInvocationContextImpl<>(aLocation, aDataset.getHome(), aDataset);
	}

	public static ServiceInvocationContextImpl<TableViewEntitySelection> createContextForTable(final AdaptationTable aTable, final SessionImpl aSession)
	{
		return createContextForTable(aTable, aSession, null);
	}

	public static ServiceInvocationContextImpl<TableViewEntitySelection> createContextForTable(final AdaptationTable aTable, final SessionImpl aSession, final ToolbarLocation aLocation)
	{
		final Adaptation dataset = aTable.getContainerAdaptation();
		return new ServiceInvocationContextImpl<>(aLocation, dataset.getHome(), dataset);
	}

	public static ServiceInvocationContextImpl<RecordEntitySelection> createContextForSingleRecord(final Adaptation aRecord, final SessionImpl aSession, final ToolbarLocation aLocation)
	{
		final Adaptation dataset = aRecord.getTable().getContainerAdaptation();
		return new ServiceInvocationContextImpl<>(aLocation, dataset.getHome(), dataset);
	}
}
