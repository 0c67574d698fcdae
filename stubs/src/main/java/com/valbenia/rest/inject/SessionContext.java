// Stand-in for the host's REST session context: the request's repository, session and locale.
package com.valbenia.rest.inject;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.boot.VM;
import com.valbenia.device.DeviceBuiltin;
import com.valbenia.instance.Repository;
import com.valbenia.rest.util.URIInfoUtility;
import com.valbenia.service.Session;

import java.util.List;
import java.util.Locale;

public final class SessionContext
{
	private final Repository repository;
	private final SessionImpl session;
	private final Locale requestLocale;
	private final URIInfoUtility uriInfoUtility;
	private String clientDevice = DeviceBuiltin.DESKTOP.getId();

	/** @param aSession the signed-in user's session, null when anonymous */
	public SessionContext(final Repository aRepository, final SessionImpl aSession, final Locale aRequestLocale, final URIInfoUtility anURIInfoUtility)
	{
		this.repository = aRepository;
		this.session = aSession;
		this.requestLocale = aRequestLocale;
		this.uriInfoUtility = anURIInfoUtility;
	}

	/** The device of the request's client: mobile when its User-Agent says so, else desktop. */
	public String getClientDevice()
	{
		return this.clientDevice;
	}

	public void setClientDevice(final String aDevice)
	{
		this.clientDevice = aDevice;
	}

	/** The locales of the user interface. */
	public List<Locale> getLocales()
	{
		return VM.getLocalization().getLocales();
	}

	public URIInfoUtility getURIInfoUtility()
	{
		return this.uriInfoUtility;
	}

	public Repository getRepository()
	{
		return this.repository;
	}

	/** The signed-in user's session, else an anonymous one. */
	public Session getSession()
	{
		return this.session != null ? this.session : new SessionImpl(this.repository, null, getLocale());
	}

	public Session getSessionOrNull()
	{
		return this.session;
	}

	public Locale getLocale()
	{
		return this.session != null ? this.session.getLocale() : this.requestLocale;
	}
}
