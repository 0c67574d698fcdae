/*
 * Tests the dataset tree REST service on the shared sales dataspace: roots sorted by label,
 * children, info, the subtree down to a dataset, and how hidden rules for bob change the answers.
 * refs prints the tree of references so that a whole answer compares as one string.
 */
package com.valbenia.x.ui.rest.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatasetTreeServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/datasetTree/v1";

	@BeforeAll
	static void data()
	{
		createSalesDataspace();
	}

	private static String refs(final JsonArray someDatasets)
	{
		final StringBuilder refs = new StringBuilder();
		// Each ref is followed directly by its children's refs in brackets; for example "[archive
		// broken catalog[catalog_1]]".
		someDatasets.forEach(dataset -> refs.append(dataset.asJsonObject().getString("ref")).append(dataset.asJsonObject().containsKey("children") ? refs(dataset.asJsonObject().getJsonArray("children")) : "").append(' '));
		return "[" + refs.toString().trim() + "]";
	}

	@Test
	void rootsAreSortedByLabelAndChildrenFollow() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonArray roots = json(get(ROOT + "/roots/Bsales", token)).getJsonArray("value");
		// Sorted by label: Archive, Broken, Catalog.
		assertEquals("[archive broken catalog]", refs(roots));
		final JsonObject catalog = roots.getJsonObject(2);
		assertEquals("Catalog", catalog.getJsonObject("doc").getString("label"));
		assertEquals(true, catalog.getBoolean("hasChildren"));
		assertEquals(true, catalog.getBoolean("canBeSelected"));
		assertEquals(true, catalog.getBoolean("canCreateChildDataset"));
		// broken, at index 1, cannot take a child dataset.
		assertEquals(false, roots.getJsonObject(1).getBoolean("canCreateChildDataset"));
		assertEquals("[catalog_1]", refs(json(get(ROOT + "/children/Bsales/catalog", token)).getJsonArray("value")));
		assertEquals("catalog_1", json(get(ROOT + "/info/Bsales/catalog_1", token)).getString("ref"));
		// subTree returns all roots, with catalog expanded to show catalog_1.
		assertEquals("[archive broken catalog[catalog_1]]", refs(json(get(ROOT + "/subTree/Bsales/catalog_1", token)).getJsonArray("value")));
	}

	@Test
	void unknownAndHiddenAreRefused() throws Exception
	{
		final String token = signIn("bob", "bob");
		assertEquals(404, get(ROOT + "/roots/Bnothing", token).statusCode());
		assertEquals(404, get(ROOT + "/info/Bsales/nothing", token).statusCode());
		withRules(() -> {
			// Hiding the whole dataspace from bob makes roots answer 403.
			assertEquals(403, get(ROOT + "/roots/Bsales", token).statusCode());
		}, "Ubob hidden Bsales");
		withRules(() -> {
			assertEquals("[broken catalog]", refs(json(get(ROOT + "/roots/Bsales", token)).getJsonArray("value")));
			assertEquals(403, get(ROOT + "/info/Bsales/archive", token).statusCode());
			// The rule names only bob, so alice still reads archive.
			assertEquals(200, get(ROOT + "/info/Bsales/archive", signIn("alice", "alice")).statusCode());
		}, "Ubob hidden Bsales/archive");
		withRules(() -> {
			final JsonObject catalog = json(get(ROOT + "/info/Bsales/catalog", token));
			// A hidden dataset stays in the tree and still reports its children, but cannot be
			// selected.
			assertEquals(false, catalog.getBoolean("canBeSelected"));
			assertEquals(true, catalog.getBoolean("hasChildren"));
		}, "Ubob hidden Bsales/catalog");
	}
}
