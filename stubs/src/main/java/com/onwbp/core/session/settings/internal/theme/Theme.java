// Stand-in for the host's theme: a theme dataset's colours, a display density and the resource root.
package com.onwbp.core.session.settings.internal.theme;

import com.onwbp.adaptation.Adaptation;
import com.valbenia.ui.perspective.DisplayDensity;

public final class Theme
{
	private final Adaptation configuration;
	private final DisplayDensity density;
	private final String resourcesRoot;
	/** The theme's identity: its dataset, density, root and the colours the dataset now holds. */
	private final String key;

	public Theme(final Adaptation aConfiguration, final DisplayDensity aDensity, final String aResourcesRoot)
	{
		this.configuration = aConfiguration;
		this.density = aDensity;
		this.resourcesRoot = aResourcesRoot;
		final StringBuilder key = new StringBuilder(aConfiguration.getAdaptationName() + "|" + aDensity + "|" + aResourcesRoot);
		for (final ThemeColorVariable variable : ThemeMapping.getColorVariables())
			key.append('|').append(resolveColorValue(variable));
		this.key = key.toString();
	}

	public String resolveColorValue(final ThemeColorVariable aVariable)
	{
		final Object value = this.configuration.get(aVariable.field);
		return value == null ? aVariable.defaultValue : value.toString();
	}

	public String resolveDimensionValue(final ThemeDimensionVariable aVariable)
	{
		return aVariable.getValue(this.density);
	}

	public String resolveURLValue(final ThemeURLVariable aVariable)
	{
		return this.resourcesRoot;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof Theme && ((Theme) anObject).key.equals(this.key);
	}

	@Override
	public int hashCode()
	{
		return this.key.hashCode();
	}
}
