// Stand-in for the host's session layer: where a session event comes from.
package com.onwbp.adaptation;

public final class SessionLayer
{
	private final AuthenticationMethod method;
	private final String publicId;

	private SessionLayer(final AuthenticationMethod aMethod, final String aPublicId)
	{
		this.method = aMethod;
		this.publicId = aPublicId;
	}

	public static SessionLayer createForUI(final AuthenticationMethod aMethod, final String aPublicId)
	{
		return new SessionLayer(aMethod, aPublicId);
	}

	@Override
	public String toString()
	{
		return "UI/" + this.method + (this.publicId == null ? "" : "/" + this.publicId);
	}
}
