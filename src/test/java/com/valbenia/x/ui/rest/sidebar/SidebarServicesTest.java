/*
 * Checks the two sidebar resources against a dataspace Bside that is built once for the class. It
 * holds a catalog dataset created through the dataset-creation endpoint and one product record
 * written directly by another user. /rest/sidebar/v1/spec lists the information item for
 * dataspace, dataset, table, record and node paths. /rest/sidebar-info/v1/init describes each of
 * those levels with type, label, creator and dates.
 */
package com.valbenia.x.ui.rest.sidebar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.instance.HomeKey;
import com.valbenia.schema.Path;
import com.valbenia.service.UserReference;
import com.valbenia.x.ui.WebAppTest;

import java.util.Map;

import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SidebarServicesTest extends WebAppTest
{
	private static final String DEFAULT = "mainServiceKey=@Default";

	@BeforeAll
	static void data() throws Exception
	{
		final HomeKey key = HomeKey.forBranchName("side");
		((CfRepository) VM.getDefaultRepository()).createHome(key);
		// The English label and description given here are read back by the info checks below.
		post("/rest/datasetCreation/v1/create/uri", "{\"dataspace\":\"Bside\",\"name\":\"catalog\",\"owner\":\"Ualice\",\"uri\":\"" + WebAppTest.class.getResource("/models/catalog.xsd")
				+ "\",\"localizedDocumentation\":{\"en\":{\"label\":\"Catalog\",\"description\":\"All products\"}}}", signIn("alice", "alice"));
		final CfContent catalog = (CfContent) VM.getDefaultRepository().lookupHome(key).findAdaptationOrNull(com.onwbp.adaptation.AdaptationName.forName("catalog"));
		// The record is written by a user other than the dataset's owner, so the record's creator
		// differs from the dataset's.
		catalog.getTable(Path.parse("/root/products")).write("p1", Map.of(Path.parse("./code"), "p1"), UserReference.forUser("bob"));
	}

	@Test
	void specListsTheSidebarInformationService() throws Exception
	{
		final String token = signIn("alice", "alice");
		for (final String path : new String[] { "/Bside", "/Bside/catalog", "/Bside/catalog/root/products", "/Bside/catalog/root/products?recordPk=p1&x=1", "/Bside/catalog/root/settings" })
		{
			// A path that already has a query string gets the main service key after &, the others
			// after ?.
			final JsonObject item = json(get("/rest/sidebar/v1/spec" + path + (path.contains("?") ? "&" : "?") + DEFAULT, token)).getJsonArray("items").getJsonObject(0);
			assertEquals("@SidebarInformationComponent", item.getString("serviceKey"), path);
			assertEquals("svg", item.getJsonObject("icon").getString("type"));
			assertEquals("SidebarInformationComponent", item.getJsonObject("componentAction").getString("componentName"));
		}
		// With no path at all, the spec answers 204 with no content.
		assertEquals(204, get("/rest/sidebar/v1/spec?" + DEFAULT, token).statusCode());
		try
		{
			// Limiting the component's main services to sales:export empties the item list for any
			// other main service. Turning the sidebar off gives 204 for a path that had items.
			System.setProperty("reactService.@SidebarInformationComponent.mainServices", "sales:export");
			assertEquals("{\"items\":[]}", get("/rest/sidebar/v1/spec/Bside?mainServiceKey=sales:check", token).body());
			assertEquals(1, json(get("/rest/sidebar/v1/spec/Bside?mainServiceKey=sales:export", token)).getJsonArray("items").size());
			System.setProperty("sidebar.enabled", "false");
			assertEquals(204, get("/rest/sidebar/v1/spec/Bside?" + DEFAULT, token).statusCode());
		}
		finally
		{
			// Both properties are cleared in finally, so later tests see the defaults again.
			System.clearProperty("reactService.@SidebarInformationComponent.mainServices");
			System.clearProperty("sidebar.enabled");
		}
	}

	@Test
	void informationDescribesEachLevel() throws Exception
	{
		final String token = signIn("admin", "admin");
		final String root = "/rest/sidebar-info/v1/init";
		assertEquals(204, get(root + "?" + DEFAULT, token).statusCode());
		assertEquals("Dataspace side", field(get(root + "/Bside?" + DEFAULT, token).body(), "type") + " " + field(get(root + "/Bside?" + DEFAULT, token).body(), "primaryKey"));
		final JsonObject dataset = json(get(root + "/Bside/catalog?mainServiceKey=sales:export", token));
		assertEquals("Dataset Catalog All products", dataset.getString("type") + " " + dataset.getString("label") + " " + dataset.getString("description"));
		// The dataset's creator name and initials come from the owner's user record. The directory
		// dataset's avatar is instead an image URL ending in the system user's image.
		assertEquals("Ms. Alice Martin", dataset.getString("creatorName"));
		assertEquals("AM", dataset.getJsonObject("creatorAvatar").getString("initials"));
		assertTrue(json(get(root + "/Bdirectory/directory?" + DEFAULT, token)).getJsonObject("creatorAvatar").getString("url").endsWith("/ui/images/ebx_UserSystem.svg"));
		assertEquals("Export the orders", dataset.getString("userServiceLabel"));
		final JsonObject record = json(get(root + "/Bside/catalog/root/products?recordPk=p1&" + DEFAULT, token));
		// A record reports its key, its own creator and a non-empty creation date.
		assertEquals("Record p1 bob", record.getString("type") + " " + record.getString("primaryKey") + " " + record.getString("creatorName"));
		assertFalse(record.getString("creationDate").isEmpty());
		assertEquals("Table /root/products", field(get(root + "/Bside/catalog/root/products?" + DEFAULT, token).body(), "type") + " "
				+ field(get(root + "/Bside/catalog/root/products?" + DEFAULT, token).body(), "primaryKey"));
		final JsonObject node = json(get(root + "/Bside/catalog/root/settings?" + DEFAULT, token));
		assertEquals("Dataset node Settings How prices are shown", node.getString("type") + " " + node.getString("label") + " " + node.getString("description"));
		// An unknown node or record key gives 404, and for a record the body names the missing
		// key.
		assertEquals(404, get(root + "/Bside/catalog/root/none?" + DEFAULT, token).statusCode());
		assertEquals(404, get(root + "/Bside/catalog/root/products?recordPk=zz&" + DEFAULT, token).statusCode());
		assertTrue(get(root + "/Bside/catalog/root/products?recordPk=zz&" + DEFAULT, token).body().contains("The record 'zz' does not exist."));
	}
}
