/*
 * Exercises the user REST endpoints under ROOT against the web app that WebAppTest runs. It covers
 * the description of the current caller, with no token and after signing in, then updates to
 * locale, density and navigation pane sizes, and finally the profile-settings entry that the
 * directory's self-edition policy allows or forbids. Each test gets a token from signIn, passes it
 * to get or post, and reads the status or the JSON body. The tests that change shared state (a
 * system property, the directory's policy value) restore it in a finally block, so the other tests
 * still see the defaults.
 */
package com.valbenia.x.ui.rest.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.adaptation.CfContent;
import com.onwbp.boot.VM;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.service.directory.DirectoryPaths;
import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class UserServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/user/v1";

	@Test
	void currentDescribesAnAnonymousCaller() throws Exception
	{
		JsonObject anonymous = json(get(ROOT + "/current", null));
		assertFalse(anonymous.containsKey("login"));
		assertFalse(anonymous.getBoolean("isAdministrator"));
		// With no product.releaseState property the key is absent. The server reads the property
		// when a request comes in, since setting it between two calls changes the second answer.
		assertFalse(anonymous.containsKey("releaseState"));
		try
		{
			System.setProperty("product.releaseState", "RC");
			anonymous = json(get(ROOT + "/current", null));
			assertEquals("RC", anonymous.getJsonObject("releaseState").getString("label"));
		}
		finally
		{
			// Cleared even when the assertion fails, so later anonymous calls again get no
			// releaseState.
			System.clearProperty("product.releaseState");
		}
	}

	@Test
	void currentDescribesTheSignedInUser() throws Exception
	{
		final JsonObject alice = json(get(ROOT + "/current", signIn("alice", "alice")));
		assertEquals("alice", alice.getString("login"));
		assertEquals("Ms. Alice Martin", alice.getString("displayName"));
		assertEquals("AM", alice.getJsonObject("avatar").getString("initials"));
		assertFalse(alice.getBoolean("isAdministrator"));
		assertEquals("COMFORTABLE", alice.getString("density"));
		assertEquals(2, alice.getJsonArray("shortenedLocales").size());
		assertEquals(300, alice.getJsonObject("preferences").getJsonObject("navigationPaneSize").getInt("data"));
		assertTrue(alice.getJsonObject("entryPoints").getString("dataURL").endsWith("/rest/data/v1/"));
		// The versionParameter is "v=" followed by the build 6.1.0-0042, the same build that
		// ServletsTest expects in the module version.
		assertEquals("v=6.1.0-0042", alice.getString("versionParameter"));
		// The /current/simple variant is enough for the administrator flag and the avatar checks
		// below.
		final JsonObject admin = json(get(ROOT + "/current/simple", signIn("admin", "admin")));
		assertTrue(admin.getBoolean("isAdministrator"));
		// Admin's avatar url is an absolute external URL, while bob's answer below is the relative
		// ghost image path under ./images.
		assertEquals("https://www.example.org/avatars/admin.png", admin.getJsonObject("avatar").getString("url"));
		assertEquals("./images/ebx_UserGhost_light.svg", json(get(ROOT + "/current/simple", signIn("bob", "bob"))).getJsonObject("avatar").getString("url"));
	}

	@Test
	void localeAndDensityUpdatesAreKept() throws Exception
	{
		// A fresh user takes these updates, so alice keeps the COMFORTABLE density that the test
		// above expects whatever the run order.
		addUser("frank");
		final String token = signIn("frank", "frank");
		assertEquals("SUCCEED", json(post(ROOT + "/update/current/locale", "{\"key\":\"fr\"}", token)).getString("value"));
		// The server refuses "de" with FAILED, and the locale stays "fr", as the read below shows.
		assertEquals("FAILED", json(post(ROOT + "/update/current/locale", "{\"key\":\"de\"}", token)).getString("value"));
		// The density is posted in lower case and read back in upper case.
		assertEquals("SUCCEED", json(post(ROOT + "/update/current/density", "{\"density\":\"compact\"}", token)).getString("value"));
		final JsonObject current = json(get(ROOT + "/current", token));
		assertEquals("fr", current.getString("locale"));
		assertEquals("COMPACT", current.getString("density"));
		// The welcome message follows the user's locale, here "fr".
		assertEquals("Bienvenue dans Data Platform", current.getJsonObject("applicationConfig").getString("welcomeMessage"));
	}

	@Test
	void paneSizesAreKept() throws Exception
	{
		addUser("gina");
		final String token = signIn("gina", "gina");
		final String[] panes = { "data", "dataspace", "workflow", "perspective" };
		// Pane i gets size 100 + i (data 100, dataspace 101, workflow 102, perspective 103), and
		// each post answers 204 with no body.
		for (int i = 0; i < panes.length; i++)
			assertEquals(204, post(ROOT + "/preferences/panelsize/" + panes[i], "{\"size\":" + (100 + i) + "}", token).statusCode());
		final JsonObject sizes = json(get(ROOT + "/current", token)).getJsonObject("preferences").getJsonObject("navigationPaneSize");
		// The perspective pane's size comes back under the key customPerspective. The comparison
		// is on the whole string, so it also depends on the key order the server writes, here
		// alphabetical.
		assertEquals("{\"customPerspective\":103,\"data\":100,\"dataspace\":101,\"workflow\":102}", sizes.toString());
	}

	@Test
	void profileSettingsFollowTheSelfEditionPolicy() throws Exception
	{
		final String token = signIn("alice", "alice");
		// Under the default policy alice may edit her own profile, and the settings answer names
		// the @MyProfile service with the directory branch as parameter.
		assertEquals("true", get(ROOT + "/user/settings/isAllowed", token).body());
		assertEquals("{\"key\":\"@MyProfile\",\"parameters\":[{\"name\":\"branch\",\"value\":\"directory\"}]}", get(ROOT + "/user/settings", token).body());
		// The directory dataset is fetched from the default repository and cast to CfContent, so
		// the test can set its policy field directly instead of going through a REST call.
		final CfContent directory = (CfContent) VM.getDefaultRepository().lookupHome(DirectoryDefaultHomeSpec.BRANCH).findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE);
		try
		{
			directory.setValue(DirectoryPaths._Directory_Policy_SelfEdition, Boolean.FALSE);
			assertEquals("false", get(ROOT + "/user/settings/isAllowed", token).body());
			// With self-edition off, the permission check answers "false" and the settings request
			// itself is refused with 403.
			assertEquals(403, get(ROOT + "/user/settings", token).statusCode());
		}
		finally
		{
			// Restored in finally, so the tests that rely on alice's self-edition still pass after
			// a failure here.
			directory.setValue(DirectoryPaths._Directory_Policy_SelfEdition, Boolean.TRUE);
		}
	}
}
