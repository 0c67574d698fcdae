/*
 * Tests the dataset creation REST service: the lists of model sources, and creation from a module,
 * a publication, a repository model, a URI or a parent dataset, plus the permission checks. It
 * works in its own dataspace, creation, named Bcreation in URLs. That dataspace is set up once
 * before the tests with a dataset base, which the child-creation permission test uses as parent.
 * The module sales, the publication customers and the repository models products.xsd and types.xsd
 * must be present.
 */
package com.valbenia.x.ui.rest.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.instance.HomeKey;
import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatasetCreationServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/datasetCreation/v1";

	@BeforeAll
	static void data() throws Exception
	{
		((CfRepository) VM.getDefaultRepository()).createHome(HomeKey.forBranchName("creation"));
		// base is created as alice from the repository model products.xsd.
		create("repository", "base", "\"repository\":\"products.xsd\"", signIn("alice", "alice"));
	}

	/**
	 * aSource is spliced in between the owner and the documentation, so it must be one or more
	 * "key":"value" pairs with no comma at either end. Each dataset gets the English label "<name>
	 * label" and the French label "libellé <name>"; for the name m, the answer's datasetLabel is
	 * "m label (m)".
	 */
	private static JsonObject create(final String aMode, final String aName, final String aSource, final String aToken) throws Exception
	{
		return json(post(ROOT + "/create/" + aMode, "{\"dataspace\":\"Bcreation\",\"name\":\"" + aName + "\",\"owner\":\"Ubob\"," + aSource
				+ ",\"localizedDocumentation\":{\"en\":{\"label\":\"" + aName + " label\"},\"fr\":{\"label\":\"libellé " + aName + "\"}}}", aToken));
	}

	@Test
	void listsDescribeTheDataModelSources() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertEquals("true", get(ROOT + "/canCreateDataset/Bcreation", token).body());
		assertEquals("[\"sales\"]", get(ROOT + "/moduleList", token).body());
		// Module schemas are listed with a leading slash, repository models without one.
		assertEquals("[\"/broken.xsd\",\"/orders.xsd\"]", get(ROOT + "/schemaList/sales", token).body());
		assertEquals(404, get(ROOT + "/schemaList/nothere", token).statusCode());
		assertEquals("[\"products.xsd\",\"types.xsd\"]", get(ROOT + "/repositorySchemaList", token).body());
		assertEquals("[\"customers\"]", get(ROOT + "/publicationList", token).body());
		final JsonObject modes = json(get(ROOT + "/modes", token));
		assertTrue(modes.getBoolean("isPackagedDataModelEnabled") && modes.getBoolean("isEmbeddedDataModelEnabled") && modes.getBoolean("isRepositoryDataModelEnabled"));
		// Each owner entry holds a display label and a U-prefixed user value; alice is at index 2.
		assertEquals("{\"label\":\"Ms. Alice Martin\",\"value\":\"Ualice\"}", modes.getJsonArray("datasetOwnerEnumeration").getJsonObject(2).toString());
		try
		{
			System.setProperty("features.createFromModule", "false");
			// Turning the module feature off removes moduleList from the modes answer; the
			// property is cleared in finally for the other tests sharing the JVM.
			assertTrue(!json(get(ROOT + "/modes", token)).containsKey("moduleList"));
		}
		finally
		{
			System.clearProperty("features.createFromModule");
		}
	}

	@Test
	void datasetsAreCreatedFromEachSource() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertEquals("{\"ok\":true,\"datasetLabel\":\"m label (m)\"}", create("module", "m", "\"module\":\"sales\",\"schema\":\"/orders.xsd\"", token).toString());
		// An unknown module answers 404 rather than a JSON error.
		assertEquals(404, post(ROOT + "/create/module", "{\"dataspace\":\"Bcreation\",\"name\":\"n\",\"module\":\"nothere\",\"schema\":\"/orders.xsd\",\"localizedDocumentation\":{}}", token).statusCode());
		assertTrue(create("publication", "p", "\"publication\":\"customers\"", token).getBoolean("ok"));
		assertTrue(create("repository", "r", "\"repository\":\"products.xsd\"", token).getBoolean("ok"));
		assertTrue(create("uri", "u", "\"uri\":\"" + WebAppTest.class.getResource("/models/catalog.xsd") + "\"", token).getBoolean("ok"));
		final JsonObject severe = create("module", "s", "\"module\":\"sales\",\"schema\":\"/broken.xsd\"", token);
		// A model with severe errors still creates the dataset; the answer flags the errors and
		// names the source as "module sales: /broken.xsd".
		assertTrue(severe.getBoolean("ok") && severe.getBoolean("hasSevereError"));
		assertEquals("module sales: /broken.xsd", severe.getString("schemaLocation"));
		// A second dataset named m in the same dataspace is reported in errorMessage, not through
		// the status.
		assertEquals("The dataset name 'm' is already used in dataspace creation.", create("module", "m", "\"module\":\"sales\",\"schema\":\"/orders.xsd\"", token).getString("errorMessage"));
		// The suggested child name is the parent's name with _1 appended.
		assertEquals("m_1", json(get(ROOT + "/childDatasetCreationContext/Bcreation/m", token)).getString("generatedName"));
		assertTrue(json(post(ROOT + "/create/child", "{\"dataspace\":\"Bcreation\",\"parent\":\"m\",\"name\":\"m_1\",\"owner\":\"Ualice\",\"localizedDocumentation\":{}}", token)).getBoolean("ok"));
		assertEquals("[m_1]", "[" + json(get("/rest/datasetTree/v1/children/Bcreation/m", token)).getJsonArray("value").getJsonObject(0).getString("ref") + "]");
		// The greedy regex keeps the last label field in the body; Accept-Language fr selects the
		// French label given at creation.
		assertEquals("libellé p", send(request("/rest/datasetTree/v1/info/Bcreation/p", token).header("Accept-Language", "fr")).body().replaceAll(".*\"label\":\"([^\"]*)\".*", "$1"));
		// The duplicate service starts from the owner set at creation, Ubob.
		assertEquals("Ubob", json(get("/rest/userservice/dataset/duplicate/Bcreation/p/init", token)).getString("datasetOwnerValue"));
	}

	@Test
	void creationNeedsThePermission() throws Exception
	{
		final String token = signIn("bob", "bob");
		// bob's token is taken before the rule is added. With the rule in force, the capability
		// check answers false and the creation itself gets 403.
		withRules(() -> {
			assertEquals("false", get(ROOT + "/canCreateDataset/Bcreation", token).body());
			assertEquals(403, post(ROOT + "/create/repository", "{\"dataspace\":\"Bcreation\",\"name\":\"x\",\"owner\":\"Ubob\",\"repository\":\"products.xsd\",\"localizedDocumentation\":{}}", token).statusCode());
		}, "Ubob refuse:create Bcreation");
		// Each withRules call limits its rule to its own lambda, so the second check runs without
		// the first rule.
		withRules(() -> assertEquals(403, post(ROOT + "/create/child", "{\"dataspace\":\"Bcreation\",\"parent\":\"base\",\"name\":\"base_1\",\"owner\":\"Ubob\",\"localizedDocumentation\":{}}", token).statusCode()),
				"Ubob refuse:createChild Bcreation/*");
	}
}
