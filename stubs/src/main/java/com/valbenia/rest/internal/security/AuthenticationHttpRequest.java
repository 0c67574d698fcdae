// Stand-in for the host's httprequest authentication scheme: its key turns it off when mapped to FALSE.
package com.valbenia.rest.internal.security;

public final class AuthenticationHttpRequest
{
	public static final AuthenticationHttpRequest SINGLETON = new AuthenticationHttpRequest();

	public String getAuthenticationSchemeKey()
	{
		return "authentication.scheme.httprequest";
	}
}
