/*
 * Checks the toolbar resource for datasets in a dataspace Btools that is built once for the class.
 * It holds two datasets from the sales module's orders schema and a child of one of them. menu
 * flattens the Actions menu into one string, so that whole menus can be compared at once, and so
 * can their changes under permission rules or in development mode.
 */
package com.valbenia.x.ui.rest.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.instance.HomeKey;
import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolbarServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/toolbar/v1/Btools/";

	@BeforeAll
	static void data() throws Exception
	{
		((CfRepository) VM.getDefaultRepository()).createHome(HomeKey.forBranchName("tools"));
		final String token = signIn("alice", "alice");
		for (final String name : new String[] { "orders", "parent" })
			post("/rest/datasetCreation/v1/create/module", "{\"dataspace\":\"Btools\",\"name\":\"" + name + "\",\"owner\":\"Ualice\",\"module\":\"sales\",\"schema\":\"/orders.xsd\",\"localizedDocumentation\":{}}", token);
		post("/rest/datasetCreation/v1/create/child", "{\"dataspace\":\"Btools\",\"parent\":\"parent\",\"name\":\"child\",\"owner\":\"Ualice\",\"localizedDocumentation\":{}}", token);
	}

	/** The menu as "[group] item item + submenu(item) ..." with the checked items marked by *. */
	private static String menu(final JsonArray someGroups)
	{
		final StringBuilder menu = new StringBuilder();
		for (final JsonValue group : someGroups)
		{
			final JsonObject label = group.asJsonObject().getJsonObject("label");
			// A group with no label text shows as [], which is how the first, unnamed group
			// appears.
			menu.append(" [").append(label.getString("label", "")).append(']');
			for (final JsonValue value : group.asJsonObject().getJsonArray("items"))
			{
				final JsonObject item = value.asJsonObject();
				menu.append(' ').append(item.getJsonObject("label").getString("label")).append(item.containsKey("isChecked") ? "*" : "");
				// A submenu is flattened by the same method and trimmed, so the parentheses hold
				// no leading space.
				if (item.getString("type").equals("menu"))
					menu.append('(').append(menu(item.getJsonArray("menu")).trim()).append(')');
			}
		}
		return menu.toString().trim();
	}

	private static String menu(final String aDataset, final String aToken) throws Exception
	{
		// Only the first toolbar element, the Actions button, is read.
		return menu(json(get(ROOT + aDataset, aToken)).getJsonArray("elements").getJsonObject(0).getJsonArray("menu"));
	}

	@Test
	void actionsMenuOfADataset() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonObject toolbar = json(get(ROOT + "orders?nodeCategory=Sales", token));
		final JsonObject button = toolbar.getJsonArray("elements").getJsonObject(0);
		assertEquals("Actions TEXT_ONLY", button.getJsonObject("label").getString("label") + " " + button.getString("layout"));
		// The nodeCategory=Sales query makes Sales the checked category. The Services group has a
		// submenu whose first group is unnamed.
		assertEquals("[] Information Permissions History Delete Duplicate Category([] Default Sales*) [Replication] Refresh replicas [Validation] View validation report"
				+ " [Services] Check prices Optimize and refactor reports([] Export the orders Forecast)", menu(button.getJsonArray("menu")));
		// Delete is index 3 of the first group, after Information, Permissions and History. Its
		// action is a function call that carries the dataset, its label and the dataspace name.
		final JsonObject delete = button.getJsonArray("menu").getJsonObject(0).getJsonArray("items").getJsonObject(3).getJsonObject("action");
		assertEquals("{\"type\":\"function\",\"label\":{\"label\":\"Delete\"},\"modulePath\":\"ebx/app/builtin/service/dataset/delete/DeleteDataset\",\"functionName\":\"deleteDataset\","
				+ "\"params\":{\"instance\":\"orders\",\"instanceLabel\":\"orders (orders)\",\"branch\":\"tools\"}}", delete.toString());
	}

	@Test
	void developmentModeAddsTheDevelopmentTools() throws Exception
	{
		try
		{
			System.setProperty("server.mode", "development");
			// Only with server.mode set to development does a Development tools group appear
			// before Services. finally clears the property so other tests see the default mode.
			assertEquals(true, menu("orders", signIn("alice", "alice")).contains("[Development tools] Generate Java Web component generator [Services]"));
		}
		finally
		{
			System.clearProperty("server.mode");
		}
	}

	@Test
	void whatTheUserMayNotDoIsAbsent() throws Exception
	{
		final String bob = signIn("bob", "bob");
		// For the second user, Permissions and Delete are missing from the parent dataset's first
		// group.
		assertEquals(true, menu("parent", bob).startsWith("[] Information History Duplicate Category"));
		// Refusing delete and duplicate removes those items. Without a nodeCategory query, Default
		// is the checked category.
		withRules(() -> assertEquals(true, menu("orders", bob).startsWith("[] Information History Category([] Default* Sales) [Replication]")), "Ubob refuse:delete Btools/*",
				"Ubob refuse:duplicate Btools/*");
		// Refusing the replica refresh service removes the whole Replication group.
		withRules(() -> assertEquals(true, menu("orders", bob).contains("[Validation] View validation report [Services] Check prices Optimize and refactor reports")),
				"Ubob refuse:@RefreshReplicas Btools/*");
		// A hidden dataset answers 403, while a dataset that does not exist answers 404.
		withRules(() -> assertEquals(403, get(ROOT + "orders", bob).statusCode()), "Ubob hidden Btools/orders");
		assertEquals(404, get(ROOT + "none", bob).statusCode());
	}
}
