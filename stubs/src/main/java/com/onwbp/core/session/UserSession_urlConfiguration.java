// Stand-in for the host's URL configuration, derived from the request's host, port and context path.
package com.onwbp.core.session;

import javax.servlet.http.HttpServletRequest;

public final class UserSession_urlConfiguration
{
	private final String host;
	private final int port;
	private final String uiContextPath;

	public UserSession_urlConfiguration(final HttpServletRequest aRequest)
	{
		this.host = aRequest.getServerName();
		this.port = aRequest.getServerPort();
		this.uiContextPath = aRequest.getContextPath();
	}

	public UrlRoot getServletHttp()
	{
		return new UrlRoot("http://" + this.host + ":" + this.port);
	}

	public UrlRoot getServletHttps()
	{
		return new UrlRoot("https://" + this.host + ":" + this.port);
	}

	private String root(final boolean isSecure)
	{
		return (isSecure ? getServletHttps() : getServletHttp()).getUrlRoot();
	}

	/** The URL of the host's main servlet, at the server root; the host itself is not served by this stand-in. */
	@Deprecated
	public String getServletUrlString(final boolean isSecure)
	{
		return root(isSecure) + "/";
	}

	public String getExternalResourceUrlString(final boolean isSecure)
	{
		return root(isSecure);
	}

	public String getUIServletUrlString(final boolean isSecure)
	{
		return root(isSecure) + getUIServletPathString(isSecure);
	}

	public String getUIServletPathString(final boolean isSecure)
	{
		return this.uiContextPath + "/";
	}

	public static final class UrlRoot
	{
		private final String urlRoot;

		UrlRoot(final String anUrlRoot)
		{
			this.urlRoot = anUrlRoot;
		}

		public String getUrlRoot()
		{
			return this.urlRoot;
		}
	}
}
