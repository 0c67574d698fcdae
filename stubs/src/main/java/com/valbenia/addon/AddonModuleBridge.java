// Stand-in for the host's information on add-on modules: the setting module.NAME.productName, else the module's name.
package com.valbenia.addon;

import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.Settings;

public final class AddonModuleBridge
{
	public static AddonModuleInfo getAddonModuleInfo(final ModuleName aModuleName)
	{
		return new AddonModuleInfo(Settings.get("module." + aModuleName.getStringName() + ".productName", aModuleName.getStringName()));
	}

	public static final class AddonModuleInfo
	{
		private final String shortProductName;

		AddonModuleInfo(final String aShortProductName)
		{
			this.shortProductName = aShortProductName;
		}

		public String getAddonShortProductName()
		{
			return this.shortProductName;
		}
	}
}
