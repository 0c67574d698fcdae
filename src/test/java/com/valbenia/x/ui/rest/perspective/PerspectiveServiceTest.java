/*
 * Checks the perspective resource under /rest/perspective/v1 for several signed-in users. It
 * covers the list and its favorite flag, the permission for each perspective, the menus of a
 * custom perspective, how the advanced perspective keeps the last dataspace, and the favicon and
 * logo URLs. Tests that change a user's state work on a user newly added with addUser, and their
 * assertions rely on that user's starting state.
 */
package com.valbenia.x.ui.rest.perspective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class PerspectiveServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/perspective/v1";

	@Test
	void listMarksTheFavoriteThatTheUserSets() throws Exception
	{
		addUser("hugo");
		final String token = signIn("hugo", "hugo");
		// A new user has no favorite, so every entry is false and info without an id answers with
		// uiConfiguration.
		assertEquals("[{\"id\":\"uiConfiguration\",\"label\":\"Advanced perspective\",\"isFavorite\":false},{\"id\":\"operations\",\"label\":\"Operations\",\"isFavorite\":false}]", get(ROOT + "/list", token).body());
		assertEquals("uiConfiguration", json(get(ROOT + "/info", token)).getString("id"));
		// Setting a favorite answers 204 with no body. After that, both the list and the id-less
		// info follow the favorite.
		assertEquals(204, post(ROOT + "/setFavorite/operations", null, token).statusCode());
		assertTrue(get(ROOT + "/list", token).body().contains("{\"id\":\"operations\",\"label\":\"Operations\",\"isFavorite\":true}"));
		assertEquals("operations", json(get(ROOT + "/info", token)).getString("id"));
		assertEquals("COMPACT", json(get("/rest/user/v1/current", token)).getString("density"));
		assertEquals(204, post(ROOT + "/unsetFavorite", null, token).statusCode());
		assertFalse(get(ROOT + "/list", token).body().contains("true"));
	}

	@Test
	void permissionsFollowActivation() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertEquals("{\"isAllowed\":true}", get(ROOT + "/permissions/operations", token).body());
		// An id that names no perspective is not allowed, and its info answers 404.
		assertEquals("{\"isAllowed\":false}", get(ROOT + "/permissions/nothing", token).body());
		assertEquals(404, get(ROOT + "/info/nothing", token).statusCode());
	}

	@Test
	void customPerspectiveMenusArePrunedAndFiltered() throws Exception
	{
		final JsonObject alice = json(get(ROOT + "/info/operations", signIn("alice", "alice")));
		// The first section's exact JSON holds a service item with its parameters, then a group.
		// The group contains a component item whose properties keep their number, boolean and
		// string types, and which names action 1 to run on close.
		assertEquals("{\"hasTopSeparator\":false,\"label\":\"Daily work\",\"menus\":[{\"type\":\"service\",\"id\":\"1\",\"label\":\"Data\",\"description\":\"Browse the reference data\","
				+ "\"icon\":{\"type\":\"css\",\"reference\":\"ui-icon-data\"},\"service\":{\"key\":\"@DataView\",\"parameters\":[{\"name\":\"branch\",\"value\":\"Reference\"}]}},"
				+ "{\"type\":\"group\",\"id\":\"2\",\"label\":\"Reports\",\"icon\":{\"type\":\"css\",\"reference\":\"ui-icon-reports\"},\"children\":[{\"type\":\"component\",\"id\":\"3\",\"label\":\"Sales chart\","
				+ "\"icon\":{\"type\":\"url\",\"reference\":\"/icons/chart.svg\"},\"component\":{\"module\":\"sales\",\"name\":\"SalesChart\",\"properties\":[{\"name\":\"threshold\",\"value\":12.5},"
				+ "{\"name\":\"animated\",\"value\":true},{\"name\":\"title\",\"value\":\"Sales\"}]},\"onCloseActionId\":\"1\"}]}]}", alice.getJsonArray("sections").getJsonObject(0).toString());
		assertEquals(2, alice.getJsonArray("sections").size());
		// defaultAction holds the id of the Data service item above.
		assertEquals("1", alice.getString("defaultAction"));
		assertEquals("UA", alice.getString("avatarHeaderPosition"));
		assertEquals(320, alice.getJsonObject("theme").getInt("formInputWidth"));
		assertEquals("warning", alice.getJsonObject("ergonomicPolicy").getString("messageBoxAutodisplaySeverity"));
		assertEquals("themeVersion=0", alice.getString("themeVersion"));
		final JsonObject bob = json(get(ROOT + "/info/operations", signIn("bob", "bob")));
		// A second user sees only one menu in the same first section, where the first user sees
		// two.
		assertEquals(1, bob.getJsonArray("sections").getJsonObject(0).getJsonArray("menus").size());
		// A User-Agent naming a mobile device gives a second section labelled for mobile use.
		final JsonObject mobile = json(send(request(ROOT + "/info/operations", signIn("alice", "alice")).header("User-Agent", "Mozilla/5.0 (iPhone) Mobile")));
		assertEquals("On the move", mobile.getJsonArray("sections").getJsonObject(1).getString("label"));
	}

	@Test
	void advancedPerspectiveKeepsTheLastDataspace() throws Exception
	{
		createSalesDataspace();
		addUser("iris");
		final String token = signIn("iris", "iris");
		JsonObject advanced = json(get(ROOT + "/advanced/data", token));
		// Before any dataspace is opened, the answer has no dataspace entry and lists six
		// sub-perspectives in a fixed order. An admin also gets an admin entry.
		assertFalse(advanced.containsKey("dataspace"));
		assertEquals("[data, dataspaces, workflow, modelingDMA, modelingWorkflow, dataServices]",
				advanced.getJsonObject("perspective").getJsonArray("subPerspectives").stream().map(sub -> sub.asJsonObject().getString("id")).toList().toString());
		assertTrue(json(get(ROOT + "/advanced/data", signIn("admin", "admin"))).getJsonObject("perspective").toString().contains("\"id\":\"admin\""));
		// Opening Bsales at dataset catalog is remembered, so the later request without a path
		// returns Bsales as both the current and the default dataspace.
		advanced = json(get(ROOT + "/advanced/data/Bsales/catalog", token));
		assertEquals("Bsales", advanced.getJsonObject("dataspace").getString("key"));
		assertEquals("catalog", advanced.getJsonObject("dataset").getString("ref"));
		advanced = json(get(ROOT + "/advanced/data", token));
		assertEquals("Bsales", advanced.getJsonObject("dataspace").getString("key"));
		assertEquals("Bsales", advanced.getJsonObject("perspective").getString("defaultDataspace"));
	}

	@Test
	void iconsComeFromTheThemeFieldsOrTheDefaults() throws Exception
	{
		// Without an id, both icons come from images under baseUrl. For operations, the theme's
		// relative favicon path and absolute logo URL are returned unchanged.
		assertEquals("{\"faviconURL\":\"" + baseUrl + "/images/brand.ico\",\"logoURL\":\"" + baseUrl + "/images/ebx-logo.svg\"}", get(ROOT + "/icons", null).body());
		assertEquals("{\"faviconURL\":\"../favicons/operations.ico\",\"logoURL\":\"https://www.example.org/logos/operations.svg\"}", get(ROOT + "/icons/operations", null).body());
	}
}
