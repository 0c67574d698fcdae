/*
 * Checks the message resource at /rest/message/v1, which serves each named bundle as a JSON object
 * with one-day caching headers. It also checks how the locale is chosen: the signed-in user's
 * preference first, then the request's Accept-Language, with missing keys taken from the default
 * bundle.
 */
package com.valbenia.x.ui.rest.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class MessageServiceTest extends WebAppTest
{
	private static final String[] BUNDLES = { "CompilationMessages", "CoreSchemasMessages", "EbxMessages", "UowPrinterMessages", "UserMessages", "EndUserCommonMessages", "BuiltInMessages",
			"CommonMessages", "RulesMessages", "UiMessages", "DataMessages", "ManagerSchemaMessages", "ComponentsMessages" };

	@Test
	void eachBundleIsServedAsCachedJson() throws Exception
	{
		for (final String bundle : BUNDLES)
		{
			final HttpResponse<String> response = get("/rest/message/v1/" + bundle, null);
			assertEquals(200, response.statusCode(), bundle);
			assertTrue(response.body().startsWith("{\""), bundle);
			// max-age=86400 is one day in seconds; an absent header reads as empty, so the
			// assertion fails instead of throwing.
			assertTrue(response.headers().firstValue("Cache-Control").orElse("").contains("max-age=86400"), bundle);
			assertTrue(response.headers().firstValue("Expires").isPresent(), bundle);
		}
	}

	@Test
	void theLocaleIsTheUsersThenTheRequests() throws Exception
	{
		final String path = "/rest/message/v1/UiMessages";
		// With neither a token nor a language header, the default English text is returned.
		assertEquals("Information", field(get(path, null).body(), "SidebarInformation_Information"));
		assertEquals("Informations", field(send(request(path, null).header("Accept-Language", "fr-FR")).body(), "SidebarInformation_Information"));
		// bob prefers French, whatever the request asks
		assertEquals("Informations", field(send(request(path, signIn("bob", "bob")).header("Accept-Language", "en")).body(), "SidebarInformation_Information"));
		// a text the French bundle lacks comes from the default one
		assertEquals("Shows information about the current selection.", field(send(request(path, null).header("Accept-Language", "fr")).body(), "SidebarInformation_InformationDescription"));
	}
}
