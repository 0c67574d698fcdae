// Stand-in for the host's standard authentication scheme: its key turns it off when mapped to FALSE.
package com.valbenia.rest.internal.security;

public final class AuthenticationStandard
{
	public static final AuthenticationStandard SINGLETON = new AuthenticationStandard();

	public String getAuthenticationSchemeKey()
	{
		return "authentication.scheme.standard";
	}
}
