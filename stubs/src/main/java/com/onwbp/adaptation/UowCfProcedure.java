// Stand-in for the host's unit of work that runs a procedure.
package com.onwbp.adaptation;

import com.valbenia.service.Procedure;
import com.valbenia.service.ProcedureContext;

public final class UowCfProcedure extends UnitOfWork
{
	private final Procedure procedure;

	public UowCfProcedure(final Procedure aProcedure)
	{
		this.procedure = aProcedure;
	}

	@Override
	protected void run(final ProcedureContext aContext) throws Exception
	{
		this.procedure.execute(aContext);
	}
}
