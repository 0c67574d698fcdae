// Stand-in for the host's unit of work that runs a procedure.
package com.onwbp.adaptation;

import com.onwbp.boot.VM;
import com.valbenia.service.OperationException;
import com.valbenia.service.Procedure;
import com.valbenia.service.ProcedureContext;

public final class UowCfProcedure extends UnitOfWork
{
	private final Procedure procedure;

	public UowCfProcedure(final Procedure aProcedure)
	{
		this.procedure = aProcedure;
	}

	/** Runs a procedure as the system on a dataspace; the failure, else null. */
	public static OperationException execute(final Procedure aProcedure, final String anInformation, final AdaptationHome aHome)
	{
		final UowCfProcedure unit = new UowCfProcedure(aProcedure);
		unit.execute(SessionImpl.createSessionForSystem(VM.getDefaultRepository()), aHome);
		final Exception failure = unit.getProcedureResult().getException();
		return failure == null || failure instanceof OperationException ? (OperationException) failure : new OperationException(anInformation + ": " + failure.getMessage());
	}

	@Override
	protected void run(final ProcedureContext aContext) throws Exception
	{
		this.procedure.execute(aContext);
	}
}
