// Stand-in for the host's built-in client devices.
package com.valbenia.device;

public enum DeviceBuiltin
{
	DESKTOP("desktop"), MOBILE("mobile");

	private final String id;

	DeviceBuiltin(final String anId)
	{
		this.id = anId;
	}

	public String getId()
	{
		return this.id;
	}
}
