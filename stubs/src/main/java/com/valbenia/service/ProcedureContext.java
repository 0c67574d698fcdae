// Stand-in for the host's procedure context: the session and dataspace a procedure runs in, and its changes.
package com.valbenia.service;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.boot.VM;
import com.valbenia.cce.cache.dataspace.DspDataspace;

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

	/** Deletes a dataset of the dataspace; recursively, its children first, when asked. */
	public void doDelete(final AdaptationReference aDataset, final boolean isRecursive) throws OperationException
	{
		((DspDataspace) this.home).deleteDataset(aDataset, isRecursive);
	}
}
