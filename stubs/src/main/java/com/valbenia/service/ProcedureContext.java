// Stand-in for the host's procedure context: the session and dataspace a procedure runs in, and its changes.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.boot.VM;
import com.valbenia.cce.cache.dataspace.DspDataspace;

import java.util.Map;

public class ProcedureContext
{
	private final Session session;
	private final AdaptationHome home;
	private boolean isHistoryActivated;

	public ProcedureContext(final Session aSession, final AdaptationHome aHome)
	{
		this.session = aSession;
		this.home = aHome;
	}

	public Session getSession()
	{
		return this.session;
	}

	public AdaptationHome getAdaptationHome()
	{
		return this.home;
	}

	public void setHistoryActivation(final boolean isActivated)
	{
		this.isHistoryActivated = isActivated;
	}

	public void setExecutionInformation(final String anInformation)
	{
		VM.log.info("Procedure on " + this.home.getKey() + (this.isHistoryActivated ? " (with history)" : "") + ": " + anInformation);
	}

	/** Deletes a record, or a dataset of the dataspace (its children first when recursive). */
	public void doDelete(final AdaptationName aName, final boolean isRecursive) throws OperationException
	{
		final Adaptation record = findRecord(aName);
		if (record != null)
			record.getTable().delete(record, this.session.getUserReference());
		else
			((DspDataspace) this.home).deleteDataset(aName, isRecursive);
	}

	public ValueContextForUpdate getContextForNewOccurrence(final AdaptationTable aTable)
	{
		return new ValueContextForUpdate(aTable, Map.of());
	}

	/** The values of a record of the dataspace, to modify. */
	public ValueContextForUpdate getContext(final AdaptationName aRecordName) throws OperationException
	{
		final Adaptation record = findRecord(aRecordName);
		if (record == null)
			throw new OperationException("No record " + aRecordName.getStringName());
		return new ValueContextForUpdate(record.getTable(), record.getTable().getValues(record));
	}

	public void doCreateOccurrence(final ValueContextForUpdate aContext, final AdaptationTable aTable) throws OperationException
	{
		aTable.create(aContext.getValues(), this.session.getUserReference());
	}

	public void doModifyContent(final Adaptation aRecord, final ValueContextForUpdate aContext) throws OperationException
	{
		aRecord.getTable().modify(aRecord, aContext.getValues(), this.session.getUserReference());
	}

	private Adaptation findRecord(final AdaptationName aName)
	{
		for (final CfContent dataset : ((DspDataspace) this.home).getDatasets())
			for (final AdaptationTable table : dataset.getTables())
			{
				final Adaptation record = table.findByName(aName);
				if (record != null)
					return record;
			}
		return null;
	}
}
