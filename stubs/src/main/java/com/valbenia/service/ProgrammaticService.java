// Stand-in for the host's programmatic service: runs procedures for a session on a dataspace.
package com.valbenia.service;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.boot.VM;

public final class ProgrammaticService
{
	private final Session session;
	private final AdaptationHome home;

	private ProgrammaticService(final Session aSession, final AdaptationHome aHome)
	{
		this.session = aSession;
		this.home = aHome;
	}

	public static ProgrammaticService createForSession(final Session aSession, final AdaptationHome aHome)
	{
		return new ProgrammaticService(aSession, aHome);
	}

	public ProcedureResult execute(final Procedure aProcedure)
	{
		try
		{
			aProcedure.execute(new ProcedureContext(this.session, this.home));
			return new ProcedureResult(null);
		}
		catch (Exception e)
		{
			VM.log.info("Procedure failed on " + this.home.getKey() + ": " + e);
			return new ProcedureResult(e);
		}
	}
}
