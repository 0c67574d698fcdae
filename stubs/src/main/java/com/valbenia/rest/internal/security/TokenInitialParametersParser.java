// Stand-in for the host's parser of a token's initial parameters.
package com.valbenia.rest.internal.security;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

public abstract class TokenInitialParametersParser implements Serializable
{
	private static final long serialVersionUID = 1L;

	public abstract Map<String, String> parse(InputStream aStream);
}
