// Stand-in for the host's information on a user interface request.
package com.onwbp.core.session;

import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;

import java.net.URI;
import java.net.URISyntaxException;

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

	public String getExitConfigurationNormalRedirectionAbsoluteURL() throws URISyntaxException
	{
		return toAbsoluteURL(getInterfaceConfiguration().getExitConfiguration().getNormalRedirection());
	}

	public String getExitConfigurationErrorRedirectionAbsoluteURL() throws URISyntaxException
	{
		return toAbsoluteURL(getInterfaceConfiguration().getExitConfiguration().getErrorRedirection());
	}

	/** The redirection's URL resolved against the user interface's URL. */
	private String toAbsoluteURL(final Redirection aRedirection) throws URISyntaxException
	{
		return new URI(new UserSession_urlConfiguration(this.request).getUIServletUrlString(isSecureMode())).resolve(new URI(aRedirection.url)).toString();
	}

	/** Where the user interface goes when it exits normally or on an error: settings ui.exit.{normal|error}.{url|target}. */
	public static final class ExitConfiguration
	{
		public Redirection getNormalRedirection()
		{
			return new Redirection("normal");
		}

		public Redirection getErrorRedirection()
		{
			return new Redirection("error");
		}
	}

	public static final class Redirection
	{
		private final String url;
		private final String target;

		Redirection(final String aKind)
		{
			this.url = Settings.get("ui.exit." + aKind + ".url", "");
			this.target = Settings.get("ui.exit." + aKind + ".target", "_self");
		}

		public String getTarget()
		{
			return this.target;
		}
	}

	/** Where users sign in: the setting ui.loginURL, else none. */
	public static final class EntryConfiguration
	{
		public URI getLoginURL()
		{
			final String url = Settings.get("ui.loginURL", null);
			return url == null ? null : URI.create(url);
		}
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

		public EntryConfiguration getEntryConfiguration()
		{
			return new EntryConfiguration();
		}

		public ExitConfiguration getExitConfiguration()
		{
			return new ExitConfiguration();
		}
	}
}
