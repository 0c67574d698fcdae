// Stand-in for the host's activation of add-on modules: setting module.NAME.disabled.
package com.valbenia.addon;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.Settings;

public final class AddonActivationBridge
{
	public static Activation getActivation(final ModuleName aModuleName, final CfRepository aRepository)
	{
		return new Activation(Settings.is("module." + aModuleName.getStringName() + ".disabled"));
	}

	public static final class Activation
	{
		private final boolean isDisabled;

		Activation(final boolean isDisabled)
		{
			this.isDisabled = isDisabled;
		}

		public boolean isDisabled()
		{
			return this.isDisabled;
		}
	}
}
