// Stand-in for the host's unit of work: one change of a dataspace, run for a session, with its result.
package com.onwbp.adaptation;

import com.onwbp.boot.VM;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.ProcedureResult;

public abstract class UnitOfWork
{
	private ProcedureResult result;

	public final void execute(final SessionImpl aSession, final AdaptationHome aHome)
	{
		try
		{
			run(new ProcedureContext(aSession, aHome));
			this.result = new ProcedureResult(null);
		}
		catch (Exception e)
		{
			VM.log.info(getClass().getSimpleName() + " failed on " + aHome.getKey() + ": " + e.getMessage());
			this.result = new ProcedureResult(e);
		}
	}

	protected abstract void run(ProcedureContext aContext) throws Exception;

	public ProcedureResult getProcedureResult()
	{
		return this.result;
	}
}
