/*
 * Tests the schema validation REST service for each model source: a module schema, a publication,
 * a repository model and a URI. Sound models answer ok true. Broken ones answer ok false with
 * errors, per-file compilation messages and warnings. Bad requests come back as errors in the JSON
 * body rather than as a status code, which is why every answer is read through json.
 */
package com.valbenia.x.ui.rest.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class SchemaValidationServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/schemaValidation/v1";

	@Test
	void soundSchemasAreOk() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertTrue(json(post(ROOT + "/checkSchemaModule", "{\"module\":\"sales\",\"schema\":\"/orders.xsd\"}", token)).getBoolean("ok"));
		assertTrue(json(get(ROOT + "/checkSchemaPublication/customers", token)).getBoolean("ok"));
		assertTrue(json(post(ROOT + "/checkSchemaRepository", "{\"repository\":\"products.xsd\"}", token)).getBoolean("ok"));
		assertTrue(json(post(ROOT + "/checkSchemaUri", "{\"uri\":\"" + WebAppTest.class.getResource("/models/catalog.xsd") + "\"}", token)).getBoolean("ok"));
	}

	@Test
	void brokenSchemasGiveTheCompilersMessages() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonObject broken = json(post(ROOT + "/checkSchemaModule", "{\"module\":\"sales\",\"schema\":\"/broken.xsd\"}", token));
		assertFalse(broken.getBoolean("ok"));
		// Each error carries its message and the schema path it concerns, in the order shown.
		assertEquals("[{\"message\":\"Unknown type 'Postcode'.\",\"subject\":\"schema:///delivery/address/postcode\"},{\"message\":\"Unknown type 'Carrier'.\",\"subject\":\"schema:///delivery/carrier\"}]",
				broken.getJsonArray("errors").toString());
		// Compilation errors are grouped per file; the file at index 1 is the included one ending
		// in _types.xsd, which holds the Postcode error.
		assertEquals("Unknown type 'Postcode'.", broken.getJsonArray("schemaCompilationErrors").getJsonObject(1).getJsonArray("messages").getJsonObject(0).getString("message"));
		assertTrue(broken.getJsonArray("schemaCompilationErrors").getJsonObject(1).getString("label").endsWith("_types.xsd"));
		assertEquals(1, broken.getJsonArray("warnings").size());
		final JsonObject noRoot = json(post(ROOT + "/checkSchemaRepository", "{\"repository\":\"types.xsd\"}", token));
		// types.xsd compiles but has no root type, and that is flagged separately.
		assertTrue(!noRoot.getBoolean("ok") && noRoot.getBoolean("noRootType"));
	}

	@Test
	void invalidRequestsAreReported() throws Exception
	{
		final String token = signIn("alice", "alice");
		// A blank repository name and a module request without a schema are both reported as
		// "Request invalid.".
		assertEquals("Request invalid.", json(post(ROOT + "/checkSchemaRepository", "{\"repository\":\" \"}", token)).getJsonArray("errors").getJsonObject(0).getString("message"));
		assertEquals("Request invalid.", json(post(ROOT + "/checkSchemaModule", "{\"module\":\"sales\"}", token)).getJsonArray("errors").getJsonObject(0).getString("message"));
		assertEquals("There is no publication 'none'.", json(get(ROOT + "/checkSchemaPublication/none", token)).getJsonArray("errors").getJsonObject(0).getString("message"));
		// A URI with a space fails to parse and is reported by its value.
		assertEquals("The URI 'x y' is malformed.", json(post(ROOT + "/checkSchemaUri", "{\"uri\":\"x y\"}", token)).getJsonArray("errors").getJsonObject(0).getString("message"));
	}
}
