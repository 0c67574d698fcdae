/*
 * Sends requests with an Accept-Language header to the i18n resource under /rest/i18n/v1 and
 * checks single JSON fields of the answers. A named file is served for the requested locale, and
 * the base path returns date, date-time and number formats for it.
 */
package com.valbenia.x.ui.rest.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class I18nServiceTest extends WebAppTest
{
	private static HttpResponse<String> getIn(final String aPath, final String aLanguage) throws Exception
	{
		return send(request("/rest/i18n/v1" + aPath, null).header("Accept-Language", aLanguage));
	}

	@Test
	void aFileIsServedForTheLocaleWithFallbacks() throws Exception
	{
		assertEquals("Save", field(getIn("/labels.json", "en").body(), "save"));
		// A regional tag with no file of its own, such as fr-CA, still gets the French text.
		assertEquals("Enregistrer", field(getIn("/labels.json", "fr-CA").body(), "save"));
		// A name starting with dots, or a bare dot, is refused with 400, while a well-formed name
		// with no file gives 404.
		assertEquals(400, getIn("/..labels.json", "en").statusCode());
		assertEquals(400, getIn("/.", "en").statusCode());
		assertEquals(404, getIn("/missing.json", "en").statusCode());
	}

	@Test
	void formatsFollowTheLocale() throws Exception
	{
		final String en = getIn("", "en-US").body();
		final String fr = getIn("", "fr-FR").body();
		assertEquals("MM/dd/yyyy", field(en, "pattern"));
		assertEquals("dd/MM/yyyy", field(fr, "pattern"));
		assertTrue(en.contains("\"decimal\":{\"decimalSeparator\":\".\",\"groupingSeparator\":\",\""), en);
		assertTrue(fr.contains("\"decimal\":{\"decimalSeparator\":\",\""), fr);
		assertTrue(fr.contains("\"dateTime\":{\"pattern\":\"dd/MM/yyyy HH:mm:ss\"}"), fr);
	}
}
