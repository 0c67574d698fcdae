// Stand-in for the host's token data: who a token acts as, and where it was created.
package com.valbenia.token;

import com.valbenia.service.UserReference;

public final class TokenData
{
	private final String publicId;
	private final UserReference userReference;
	private final String ipAddressOnCreation;

	TokenData(final String aPublicId, final UserReference aUserReference, final String anIpAddress)
	{
		this.publicId = aPublicId;
		this.userReference = aUserReference;
		this.ipAddressOnCreation = anIpAddress;
	}

	public String getPublicId()
	{
		return this.publicId;
	}

	public UserReference getUserReference()
	{
		return this.userReference;
	}

	public String getIpAddressOnCreation()
	{
		return this.ipAddressOnCreation;
	}
}
