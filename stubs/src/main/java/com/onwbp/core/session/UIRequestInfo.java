// Stand-in for the host's information on a user interface request.
package com.onwbp.core.session;

import com.valbenia.instance.Repository;

import javax.servlet.http.HttpServletRequest;

public final class UIRequestInfo
{
	private final HttpServletRequest request;

	public UIRequestInfo(final HttpServletRequest aRequest, final Repository aRepository, final boolean isRescueMode)
	{
		this.request = aRequest;
	}

	public UIRequestInfo(final HttpServletRequest aRequest, final Repository aRepository)
	{
		this(aRequest, aRepository, false);
	}

	public boolean isSecureMode()
	{
		return this.request.isSecure();
	}

	public InterfaceConfiguration getInterfaceConfiguration()
	{
		return new InterfaceConfiguration(new UserSession_urlConfiguration(this.request));
	}

	public static final class InterfaceConfiguration
	{
		private final UserSession_urlConfiguration urlConfiguration;

		InterfaceConfiguration(final UserSession_urlConfiguration anUrlConfiguration)
		{
			this.urlConfiguration = anUrlConfiguration;
		}

		public UserSession_urlConfiguration getUrlConfiguration()
		{
			return this.urlConfiguration;
		}
	}
}
