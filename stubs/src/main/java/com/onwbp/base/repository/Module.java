// Stand-in for the host's module: a web module known by its name and public path.
package com.onwbp.base.repository;

public class Module
{
	private final ModuleName moduleName;
	private final String webPublicPath;

	public Module(final ModuleName aModuleName, final String aWebPublicPath)
	{
		this.moduleName = aModuleName;
		this.webPublicPath = aWebPublicPath;
	}

	public ModuleName getModuleName()
	{
		return this.moduleName;
	}

	public String getWebPublicPath()
	{
		return this.webPublicPath;
	}
}
