/*
 * Tests the dataset structure REST service on the shared sales dataspace: the node tree of a
 * dataset's model, node details and hidden nodes, bad paths, dataset info, deletion and validation
 * counts. tree flattens node arrays into short strings, so a whole level is compared in one
 * assertion. createSalesDataspace skips creation once the dataspace exists, so the deletion of
 * archive here stays visible to any later test in the JVM that reads Bsales.
 */
package com.valbenia.x.ui.rest.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatasetStructureServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/dataset/v1";

	@BeforeAll
	static void data()
	{
		createSalesDataspace();
	}

	/** The nodes as "path(children)" with their flags that the tests read. */
	private static String tree(final JsonArray someNodes)
	{
		// For example, an expanded root /root with children settings and products prints as
		// "/root!+(/root/settings /root/products)". Each node must have pathInDataset, isRoot and
		// initiallyExpanded, or the getters throw.
		final StringBuilder tree = new StringBuilder();
		for (int i = 0; i < someNodes.size(); i++)
		{
			final JsonObject node = someNodes.getJsonObject(i);
			tree.append(i == 0 ? "" : " ").append(node.getString("pathInDataset")).append(node.getBoolean("isRoot") ? "!" : "").append(node.getBoolean("initiallyExpanded") ? "+" : "");
			if (node.containsKey("children"))
				tree.append('(').append(tree(node.getJsonArray("children"))).append(')');
		}
		return tree.toString();
	}

	@Test
	void schemaTreeFollowsTheVisibilityRules() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonArray roots = json(get(ROOT + "/roots/Bsales/catalog", token)).getJsonArray("value");
		// "!" marks the root node, and its label comes from the dataset documentation "Catalog".
		assertEquals("/root!", tree(roots));
		assertEquals("Catalog", roots.getJsonObject(0).getJsonObject("doc").getString("label"));
		final JsonArray children = json(get(ROOT + "/children/Bsales/catalog/root", token)).getJsonArray("value");
		assertEquals("/root/settings /root/products", tree(children));
		final JsonObject settings = children.getJsonObject(0);
		assertEquals("settings", settings.getString("name"));
		assertEquals("How prices are shown", settings.getJsonObject("doc").getString("description"));
		// settings is a group with a form but no children.
		assertEquals(true, settings.getBoolean("hasForm") && settings.getBoolean("isGroup") && !settings.getBoolean("hasChildren"));
		final JsonObject products = children.getJsonObject(1);
		// An unbounded table reports maxOccurs as Integer.MAX_VALUE.
		assertEquals(true, products.getBoolean("isTable") && products.getBoolean("isTerminal") && products.getInt("maxOccurs") == Integer.MAX_VALUE);
		// The Hidden category lists only /root/internal, which the default listing leaves out.
		assertEquals("/root/internal", tree(json(get(ROOT + "/children/Bsales/catalog/root?nodeCategory=Hidden", token)).getJsonArray("value")));
		assertEquals("/root!(/root/settings /root/products)", tree(json(get(ROOT + "/subTreeFromRoot/Bsales/catalog", token)).getJsonArray("value")));
		// subTreeToNode expands the ancestors of the target, hence the "+" on the root.
		assertEquals("/root!+(/root/settings /root/products)", tree(json(get(ROOT + "/subTreeToNode/Bsales/catalog/root/settings", token)).getJsonArray("value")));
		// While in force, the hidden rule removes settings from the children list.
		withRules(() -> assertEquals("/root/products", tree(json(get(ROOT + "/children/Bsales/catalog/root", token)).getJsonArray("value"))), "* hidden Bsales/catalog/root/settings");
		// A dataset whose model has errors has no roots and answers an empty array.
		assertEquals("[]", get(ROOT + "/roots/Bsales/broken", token).body());
	}

	@Test
	void badPathsAreRefused() throws Exception
	{
		final String token = signIn("alice", "alice");
		// A path step that starts with a digit is malformed and gets 400, while a well-formed
		// unknown step gets 404; an empty step in openedNode also gets 400.
		assertEquals(400, get(ROOT + "/children/Bsales/catalog/root/1bad", token).statusCode());
		assertEquals(404, get(ROOT + "/children/Bsales/catalog/root/nothing", token).statusCode());
		assertEquals(400, get(ROOT + "/subTreeToNode/Bsales/catalog/root/settings?openedNode=a//b", token).statusCode());
		assertEquals(404, get(ROOT + "/roots/Bsales/nothing", token).statusCode());
	}

	@Test
	void infoGivesTheReferenceAndTheDocumentation() throws Exception
	{
		final JsonObject info = json(get(ROOT + "/info/Bsales/catalog_1", signIn("alice", "alice")));
		assertEquals("catalog_1", info.getString("ref"));
		// Matches what createDataset derived from the label "Summer catalog".
		assertEquals("{\"label\":\"Summer catalog\",\"description\":\"The summer catalog\"}", info.getJsonObject("doc").toString());
	}

	@Test
	void deleteRemovesADatasetWithoutChildren() throws Exception
	{
		final String token = signIn("alice", "alice");
		// admin deletes archive, while alice is refused catalog, which has catalog_1 under it.
		assertEquals(204, send(request(ROOT + "/delete/Bsales/archive", signIn("admin", "admin")).DELETE()).statusCode());
		assertEquals(403, send(request(ROOT + "/delete/Bsales/catalog", token).DELETE()).statusCode());
		// With the rule in force, alice is refused even catalog_1.
		withRules(() -> assertEquals(403, send(request(ROOT + "/delete/Bsales/catalog_1", token).DELETE()).statusCode()), "Ualice refuse:delete Bsales/*");
		assertTrue(!get("/rest/datasetTree/v1/roots/Bsales", token).body().contains("\"archive\""));
		assertEquals(404, get(ROOT + "/info/Bsales/archive", token).statusCode());
	}

	@Test
	void validationCountsComeFromTheContent() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonObject counts = json(get("/rest/datasetValidation/v1/checkValidationQuantities/Bsales/catalog", token));
		// catalog holds one validation error, and the answer also reports a threshold of 1000
		// messages.
		assertEquals("{\"fatalQty\":0,\"errorQty\":1,\"warningQty\":0,\"infoQty\":0,\"validationMessagesThreshold\":1000}", counts.toString());
		// A dataset with a broken model has no counts and answers 204.
		assertEquals(204, get("/rest/datasetValidation/v1/checkValidationQuantities/Bsales/broken", token).statusCode());
	}
}
