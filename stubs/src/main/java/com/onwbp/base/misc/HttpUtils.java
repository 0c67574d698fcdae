// Stand-in for the host's HttpUtils: client address and the token Authorization header.
package com.onwbp.base.misc;

import javax.servlet.http.HttpServletRequest;

public final class HttpUtils
{
	public static String getIpAdressAsString(final HttpServletRequest aRequest)
	{
		return aRequest == null ? null : aRequest.getRemoteAddr();
	}

	public static final class Header
	{
		/** Name of the header that carries the token. */
		public static final String EBX_AUTH = "Authorization";

		private static final String TOKEN_SCHEME = "Token ";

		public static String buildTokenAuthorization(final String aToken)
		{
			return TOKEN_SCHEME + aToken;
		}

		/** Inverse of {@link #buildTokenAuthorization(String)}; null when the header holds no token. */
		public static String getTokenIdAuthorization(final HttpServletRequest aRequest)
		{
			final String header = aRequest.getHeader(EBX_AUTH);
			if (header == null || !header.regionMatches(true, 0, TOKEN_SCHEME, 0, TOKEN_SCHEME.length()))
				return null;
			final String token = header.substring(TOKEN_SCHEME.length()).trim();
			return token.isEmpty() ? null : token;
		}
	}
}
