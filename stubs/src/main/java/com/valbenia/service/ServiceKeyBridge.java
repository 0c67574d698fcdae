// Stand-in for the host's factory of built-in service keys.
package com.valbenia.service;

public final class ServiceKeyBridge
{
	public static ServiceKey forBuiltInName(final String aName)
	{
		return new ServiceKey("@" + aName)
		{
		};
	}
}
