// Stand-in for the host's HttpUtils: client address and the token Authorization header.
package com.onwbp.base.misc;

import com.valbenia.rest.internal.security.TokenInitialParametersParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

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

		/** Header holding the JSON object of the initial parameters of a token's session. */
		public static final String TOKEN_INITIAL_PARAMETERS = "X-Token-Initial-Parameters";

		/** The parsed header; empty when the request has none. */
		public static Map<String, String> getTokenInitialParameters(final HttpServletRequest aRequest, final TokenInitialParametersParser aParser)
		{
			final String header = aRequest.getHeader(TOKEN_INITIAL_PARAMETERS);
			return header == null ? Collections.emptyMap() : aParser.parse(new ByteArrayInputStream(header.getBytes(StandardCharsets.UTF_8)));
		}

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
