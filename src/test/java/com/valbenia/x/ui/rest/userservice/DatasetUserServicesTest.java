/*
 * Tests the dataset user services under /rest/userservice/dataset: duplicating a dataset and
 * generating Java bindings from its data model. Once before all tests, a "services" branch is
 * created, and alice creates two datasets in it through the dataset-creation REST service. These
 * are orders, from the sales module's /orders.xsd, and catalog, from a model file on the test
 * class path with English documentation. Both tests depend on these datasets, and the duplicate
 * test adds "copy" and "unowned" to the same branch.
 */
package com.valbenia.x.ui.rest.userservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.instance.HomeKey;
import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatasetUserServicesTest extends WebAppTest
{
	/**
	 * Runs once for the class. The answers of the two posts are not checked, so a failed creation
	 * only shows up later as a failing test.
	 */
	@BeforeAll
	static void data() throws Exception
	{
		((CfRepository) VM.getDefaultRepository()).createHome(HomeKey.forBranchName("services"));
		final String token = signIn("alice", "alice");
		post("/rest/datasetCreation/v1/create/module", "{\"dataspace\":\"Bservices\",\"name\":\"orders\",\"owner\":\"Ualice\",\"module\":\"sales\",\"schema\":\"/orders.xsd\",\"localizedDocumentation\":{}}", token);
		// The catalog model is passed as the class-path resource URL of /models/catalog.xsd, and
		// its documentation gives the label and description that the duplicate form starts from.
		post("/rest/datasetCreation/v1/create/uri", "{\"dataspace\":\"Bservices\",\"name\":\"catalog\",\"owner\":\"Ualice\",\"uri\":\"" + WebAppTest.class.getResource("/models/catalog.xsd")
				+ "\",\"localizedDocumentation\":{\"en\":{\"label\":\"Catalog\",\"description\":\"The catalog\"}}}", token);
	}

	@Test
	void duplicateCopiesTheDataset() throws Exception
	{
		final String token = signIn("alice", "alice");
		final String root = "/rest/userservice/dataset/duplicate/Bservices/catalog";
		final JsonObject init = json(get(root + "/init", token));
		// The form proposes "Copy of " followed by the source label, and keeps the description
		// unchanged.
		assertEquals("{\"en\":{\"label\":\"Copy of Catalog\",\"description\":\"The catalog\"}}", init.getJsonObject("localizedDocumentation").toString());
		// originalLabel combines the label and the name, as "Catalog (catalog)".
		assertEquals("Catalog (catalog)", init.getString("originalLabel"));
		assertEquals(204, post(root + "/duplicate", "{\"name\":\"copy\",\"owner\":\"Ubob\",\"localizedDocumentation\":{\"en\":{\"label\":\"The copy\"}}}", token).statusCode());
		assertEquals("The copy", json(get("/rest/dataset/v1/info/Bservices/copy", token)).getJsonObject("doc").getString("label"));
		// The copy keeps the catalog data model, so its first root is /root.
		assertEquals("/root", json(get("/rest/dataset/v1/roots/Bservices/copy", token)).getJsonArray("value").getJsonObject(0).getString("pathInDataset"));
		// Opening the form on the copy shows the owner Ubob, so the owner given to duplicate is
		// stored.
		assertEquals("Ubob", json(get("/rest/userservice/dataset/duplicate/Bservices/copy/init", token)).getString("datasetOwnerValue"));
		// Duplicating again under the taken name "copy" is answered with 422.
		assertEquals(422, post(root + "/duplicate", "{\"name\":\"copy\",\"owner\":\"Ubob\",\"localizedDocumentation\":{}}", token).statusCode());
		withRules(() -> assertEquals(403, get(root + "/init", token).statusCode()), "Ualice refuse:duplicate Bservices/*");
		post("/rest/datasetCreation/v1/create/module", "{\"dataspace\":\"Bservices\",\"name\":\"unowned\",\"module\":\"sales\",\"schema\":\"/orders.xsd\",\"localizedDocumentation\":{}}", token);
		final JsonObject unowned = json(get("/rest/userservice/dataset/duplicate/Bservices/unowned/init", token));
		// A dataset created without an owner offers the same owner choices as catalog, but has no
		// datasetOwnerValue.
		assertEquals(init.getJsonArray("datasetOwnerEnumeration"), unowned.getJsonArray("datasetOwnerEnumeration"));
		assertFalse(unowned.containsKey("datasetOwnerValue"));
	}

	@Test
	void bindingsAreGeneratedOnlyWhenTheModelDefinesThem() throws Exception
	{
		final String token = signIn("alice", "alice");
		// The orders model yields two generated class names. The catalog model gives a 500
		// instead, so no bindings are made for it.
		assertEquals("[\"com.example.orders.Orders\",\"com.example.orders.OrdersOrder\"]", post("/rest/userservice/dataset/generatebindings/Bservices/orders", null, token).body());
		assertEquals(500, post("/rest/userservice/dataset/generatebindings/Bservices/catalog", null, token).statusCode());
	}
}
