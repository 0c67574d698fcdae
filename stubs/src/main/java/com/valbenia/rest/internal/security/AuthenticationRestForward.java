// Stand-in for the host's restforward authentication scheme: its key turns it off when mapped to FALSE.
package com.valbenia.rest.internal.security;

public final class AuthenticationRestForward
{
	public static final AuthenticationRestForward SINGLETON = new AuthenticationRestForward();

	public String getAuthenticationSchemeKey()
	{
		return "authentication.scheme.restforward";
	}
}
