// Stand-in for the host's base of REST resources: the session context of the request.
package com.valbenia.rest.internal;

import com.onwbp.adaptation.CfRepository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.service.Session;

import java.util.Locale;

import javax.ws.rs.core.Context;

public abstract class AbstractServiceWithSessionContext
{
	@Context
	private SessionContext sessionContext;

	protected AbstractServiceWithSessionContext()
	{
	}

	protected AbstractServiceWithSessionContext(final SessionContext aSessionContext)
	{
		this.sessionContext = aSessionContext;
	}

	public SessionContext getSessionContext()
	{
		return this.sessionContext;
	}

	public Session getSession()
	{
		return this.sessionContext.getSession();
	}

	public Locale getLocale()
	{
		return this.sessionContext.getLocale();
	}

	public CfRepository getRepository()
	{
		return (CfRepository) this.sessionContext.getRepository();
	}
}
