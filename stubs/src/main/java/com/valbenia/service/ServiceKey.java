// Stand-in for the host's service key: "@Name" for a built-in service, "module:name" for a module's service.
package com.valbenia.service;

public class ServiceKey
{
	public static final ServiceKey DEFAULT_SERVICE = ServiceKeyBridge.forBuiltInName("Default");
	public static final ServiceKey MY_PROFILE = ServiceKeyBridge.forBuiltInName("MyProfile");
	public static final ServiceKey VIEW_HISTORY = ServiceKeyBridge.forBuiltInName("ViewHistory");
	public static final ServiceKey VALIDATION = ServiceKeyBridge.forBuiltInName("Validation");
	public static final ServiceKey SELECT_DATASPACE = ServiceKeyBridge.forBuiltInName("SelectDataspace");
	public static final ServiceKey WORKFLOW = ServiceKeyBridge.forBuiltInName("Workflow");
	public static final ServiceKey REFRESH_REPLICAS = ServiceKeyBridge.forBuiltInName("RefreshReplicas");

	private final String name;

	protected ServiceKey(final String aName)
	{
		this.name = aName;
	}

	/** The inverse of format(); null gives null. */
	public static ServiceKey parse(final String aFormatted)
	{
		return aFormatted == null ? null : new ServiceKey(aFormatted);
	}

	public static ServiceKey forModuleService(final String aModuleName, final String aServiceName)
	{
		return new ServiceKey(aModuleName + ":" + aServiceName);
	}

	public boolean isBuiltInService()
	{
		return this.name.startsWith("@");
	}

	public String format()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof ServiceKey && ((ServiceKey) anObject).name.equals(this.name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
