// Stand-in for the host's perspective action: a user service with its parameters, or a front-end component with its
// grants, restrictions and typed parameters.
package com.valbenia.ui.perspective.internal;

import com.valbenia.service.ServiceKey;

import java.util.List;
import java.util.Map;

public final class PerspectiveActionExtended implements PpvAction
{
	private final ServiceKey serviceKey;
	private final Map<String, String> parameters;
	private final String modulePath;
	private final String componentPath;
	private final List<PerspectiveComponentActionPermission> permissions;
	private final List<PerspectiveComponentActionParameter> componentParameters;

	private PerspectiveActionExtended(final ServiceKey aServiceKey, final Map<String, String> someParameters, final String aModulePath, final String aComponentPath,
			final List<PerspectiveComponentActionPermission> somePermissions, final List<PerspectiveComponentActionParameter> someComponentParameters)
	{
		this.serviceKey = aServiceKey;
		this.parameters = someParameters;
		this.modulePath = aModulePath;
		this.componentPath = aComponentPath;
		this.permissions = somePermissions;
		this.componentParameters = someComponentParameters;
	}

	static PerspectiveActionExtended forService(final ServiceKey aServiceKey, final Map<String, String> someParameters)
	{
		return new PerspectiveActionExtended(aServiceKey, someParameters, null, null, List.of(), List.of());
	}

	static PerspectiveActionExtended forComponent(final String aModulePath, final String aComponentPath, final List<PerspectiveComponentActionPermission> somePermissions,
			final List<PerspectiveComponentActionParameter> someParameters)
	{
		return new PerspectiveActionExtended(null, null, aModulePath, aComponentPath, somePermissions, someParameters);
	}

	@Override
	public boolean isService()
	{
		return this.componentPath == null;
	}

	@Override
	public ServiceKey getServiceKey()
	{
		return this.serviceKey;
	}

	@Override
	public Map<String, String> getParameters()
	{
		return this.parameters;
	}

	public String getModulePath()
	{
		return this.modulePath;
	}

	public String getComponentPath()
	{
		return this.componentPath;
	}

	public List<PerspectiveComponentActionPermission> getPermissions()
	{
		return this.permissions;
	}

	public List<PerspectiveComponentActionParameter> getComponentParameters()
	{
		return this.componentParameters;
	}
}
