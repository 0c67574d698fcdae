// Stand-in for the host's procedure context: the session and dataspace a procedure runs in.
package com.valbenia.service;

import com.onwbp.adaptation.AdaptationHome;

public class ProcedureContext
{
	private final Session session;
	private final AdaptationHome home;

	public ProcedureContext(final Session aSession, final AdaptationHome aHome)
	{
		this.session = aSession;
		this.home = aHome;
	}
}
