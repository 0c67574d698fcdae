// Stand-in for the host's basic authentication scheme: its key turns it off when mapped to FALSE.
package com.valbenia.rest.internal.security;

public final class AuthenticationBasic
{
	public static final AuthenticationBasic SINGLETON = new AuthenticationBasic();

	public String getAuthenticationSchemeKey()
	{
		return "authentication.scheme.basic";
	}
}
