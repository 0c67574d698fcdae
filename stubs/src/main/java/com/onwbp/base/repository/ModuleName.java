// Stand-in for the host's module name.
package com.onwbp.base.repository;

import com.onwbp.boot.Settings;
import com.onwbp.boot.VM;

public final class ModuleName
{
	public static final ModuleName ROOT_NAME = new ModuleName("root");
	public static final ModuleName NEW_UI_NAME = new ModuleName("ui");
	public static final ModuleName MANAGER_NAME = new ModuleName("manager");

	private final String name;

	private ModuleName(final String aName)
	{
		this.name = aName;
	}

	public static ModuleName forString(final String aName)
	{
		return new ModuleName(aName);
	}

	public String getStringName()
	{
		return this.name;
	}

	/** The registered module, or, for a host module that does not run here, one served under its name. */
	public Module resolve()
	{
		final Module module = VM.moduleHome.lookupModule(this);
		return module != null ? module : new Module(this, "/" + this.name);
	}

	/** The registered module, else null. */
	public Module resolveOrNull()
	{
		return VM.moduleHome.lookupModule(this);
	}

	/** A module of the host itself. */
	public boolean isCoreModule()
	{
		return equals(ROOT_NAME) || equals(NEW_UI_NAME) || equals(MANAGER_NAME);
	}

	/** An add-on module: the setting module.NAME.addon is true. */
	public boolean isAddonModule()
	{
		return Settings.is("module." + this.name + ".addon");
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof ModuleName && ((ModuleName) anObject).name.equals(this.name);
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
