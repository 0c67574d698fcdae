// Stand-in for the host's bridge to the REST security context.
package com.valbenia.rest.internal.security;

import com.onwbp.adaptation.AuthenticationMethod;

import javax.ws.rs.core.SecurityContext;

public final class SecurityContextBridge
{
	/** The method that signed the request in; null for an anonymous request. */
	public static AuthenticationMethod getAuthenticationMethod(final SecurityContext aSecurityContext)
	{
		final String scheme = aSecurityContext == null ? null : aSecurityContext.getAuthenticationScheme();
		return AuthenticationMethod.TOKEN.name().equals(scheme) ? AuthenticationMethod.TOKEN : null;
	}
}
