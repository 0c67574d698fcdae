/*
 * Checks the theme resource, which renders CSS from the manager dataset's theme values, or from a
 * named perspective theme at a requested density. It also checks CacheBusting.resolveURLs, which
 * adds a version parameter to each url() in a CSS line.
 */
package com.valbenia.x.ui.rest.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.adaptation.CfContent;
import com.onwbp.boot.VM;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.x.ui.WebAppTest;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class ThemeServiceTest extends WebAppTest
{
	@Test
	void defaultThemeFollowsTheManagerDataset() throws Exception
	{
		final HttpResponse<String> response = get("/rest/theme/v1/default", null);
		assertEquals("text/css", response.headers().firstValue("Content-Type").orElse(null));
		final String css = response.body();
		assertTrue(css.contains(".ui-header {background-color: #2c3e50;height: 40px;}"), css);
		assertTrue(css.contains("padding: 8px;border-color: rgba(10, 93, 168, 0.5);"), css);
		// The logo URL is made absolute from baseUrl and carries the same v= version that
		// resolveURLs adds.
		assertTrue(css.contains(".ui-logo {border: 8px solid #0a5da8;background-image: url(" + baseUrl + "/images/ebx-logo.svg?v=6.1.0-0042)"), css);
		final CfContent manager = (CfContent) VM.getDefaultRepository().lookupHome(ManagerHomeSpec.BRANCH).findAdaptationOrNull(ManagerHomeSpec.INSTANCE);
		try
		{
			// The new header colour shows up in the very next answer. finally restores the colour
			// the first assertions expect.
			manager.setValue(ThemePaths._customCSS_headerColor, "#123456");
			assertTrue(get("/rest/theme/v1/default", null).body().contains("background-color: #123456;"));
		}
		finally
		{
			manager.setValue(ThemePaths._customCSS_headerColor, "#2c3e50");
		}
	}

	@Test
	void perspectiveThemeTakesTheRequestedDensity() throws Exception
	{
		final String css = get("/rest/theme/v1/operations?density=compact", null).body();
		assertTrue(css.contains(".ui-header {background-color: #3d2c50;height: 32px;}"), css);
		assertTrue(css.contains("color: #a85d0a;padding: 4px;"), css);
		// A perspective theme needs a known density, so a missing or unknown one gives 400. An
		// unknown theme name also gives 400, with a plain-text message.
		assertEquals(400, get("/rest/theme/v1/operations", null).statusCode());
		assertEquals(400, get("/rest/theme/v1/operations?density=huge", null).statusCode());
		final HttpResponse<String> unknown = get("/rest/theme/v1/nothere?density=compact", null);
		assertEquals(400, unknown.statusCode());
		assertEquals("Unknown perspective theme nothere.", unknown.body());
	}

	@Test
	void eachUrlOfALineGetsTheVersion()
	{
		assertEquals("src: url(a.woff?v=6.1.0-0042) format(\"woff\"), url(b.ttf?v=6.1.0-0042) format(\"truetype\");",
				CacheBusting.resolveURLs("src: url(a.woff) format(\"woff\"), url(b.ttf) format(\"truetype\");"));
		// A line with no url() comes back unchanged.
		assertEquals("color: red;", CacheBusting.resolveURLs("color: red;"));
	}
}
