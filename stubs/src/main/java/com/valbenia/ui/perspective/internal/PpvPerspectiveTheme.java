// Stand-in for the host's perspective theme: the density and form input width of a theme dataset.
package com.valbenia.ui.perspective.internal;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.schema.Path;
import com.valbenia.ui.perspective.DisplayDensity;
import com.valbenia.ui.perspective.DisplayDensityBridge;
import com.valbenia.ui.perspective.PerspectiveTheme;

public final class PpvPerspectiveTheme implements PerspectiveTheme
{
	private final Adaptation themeDataset;

	PpvPerspectiveTheme(final Adaptation aThemeDataset)
	{
		this.themeDataset = aThemeDataset;
	}

	@Override
	public DisplayDensity getDensity()
	{
		return DisplayDensityBridge.parse(this.themeDataset.getString(ThemePaths._customCSS_displayDensityPath));
	}

	@Override
	public Integer getFormInputsWidth()
	{
		return (Integer) this.themeDataset.get(ThemePaths._customCSS_formInputWidth);
	}

	/** The brightness, from 0 to 100, of the colour ("#rrggbb") at this path; null when there is none. */
	public static Integer getAssociatedBrightnessValueOrNull(final Path aColorPath, final Adaptation anAdaptation)
	{
		final Object color = anAdaptation == null ? null : anAdaptation.get(aColorPath);
		if (!(color instanceof String) || !((String) color).matches("#[0-9a-fA-F]{6}"))
			return null;
		final int rgb = Integer.parseInt(((String) color).substring(1), 16);
		final int max = Math.max(rgb >> 16, Math.max((rgb >> 8) & 0xff, rgb & 0xff));
		return Integer.valueOf(Math.round(max * 100f / 255));
	}
}
