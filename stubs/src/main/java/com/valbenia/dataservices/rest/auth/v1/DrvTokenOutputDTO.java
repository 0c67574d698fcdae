// Stand-in for the host's token answer: the token and the header that must carry it.
package com.valbenia.dataservices.rest.auth.v1;

public final class DrvTokenOutputDTO
{
	public String accessToken;
	public String headerName;

	public DrvTokenOutputDTO(final String aToken, final String aHeaderName)
	{
		this.accessToken = aToken;
		this.headerName = aHeaderName;
	}
}
