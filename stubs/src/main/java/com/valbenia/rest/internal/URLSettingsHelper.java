// Stand-in for the host's URL settings: the root URL of the user interface resources.
package com.valbenia.rest.internal;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.core.session.UserSession_urlConfiguration;
import com.valbenia.rest.inject.SessionContext;

import javax.servlet.http.HttpServletRequest;

public final class URLSettingsHelper
{
	/** Ends with '/'. */
	public static String getUIResourceRootURL(final SessionContext aSessionContext, final HttpServletRequest aRequest)
	{
		return new UserSession_urlConfiguration(aRequest).getExternalResourceUrlString(aRequest.isSecure()) + ModuleName.NEW_UI_NAME.resolve().getWebPublicPath() + "/";
	}
}
