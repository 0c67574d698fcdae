/*
 * Tests the documentation REST service for dataspaces, datasets and data nodes. Each answer has a
 * title, a description, a permalink and an additionals array of titled blocks, which blocks
 * flattens for comparison. The tests use their own dataspace, docs, where a dataset orders is
 * created once through the dataset creation service from the module schema /orders.xsd.
 * dataspaceBlocksAndClosedStatus closes docs and changes its creator, merge policy and history
 * purge status, and these changes remain for the rest of the class.
 */
package com.valbenia.x.ui.rest.documentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.schema.Path;
import com.valbenia.service.UserReference;
import com.valbenia.x.ui.WebAppTest;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DocumentationServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/documentation/v1/";

	@BeforeAll
	static void data() throws Exception
	{
		((CfRepository) VM.getDefaultRepository()).createHome(HomeKey.forBranchName("docs"));
		// The answer is not checked here; the tests below fail on their own if orders is missing.
		post("/rest/datasetCreation/v1/create/module", "{\"dataspace\":\"Bdocs\",\"name\":\"orders\",\"owner\":\"Ualice\",\"module\":\"sales\",\"schema\":\"/orders.xsd\",\"localizedDocumentation\":{\"en\":{\"label\":\"Orders\",\"description\":\"All orders\"}}}",
				signIn("alice", "alice"));
	}

	/** The blocks as "title=text|text" separated by "; ". */
	private static String blocks(final JsonObject aDocumentation)
	{
		final StringBuilder blocks = new StringBuilder();
		// For example, a block titled Mandatory with no text followed by Type with the text Text
		// prints "Mandatory=; Type=Text"; several texts in one block are joined with "|".
		aDocumentation.getJsonArray("additionals").forEach(line -> blocks.append(blocks.length() == 0 ? "" : "; ").append(line.asJsonObject().getString("lineTitle")).append('=')
				.append(String.join("|", line.asJsonObject().getJsonArray("lineText").getValuesAs(javax.json.JsonString::getString))));
		return blocks.toString();
	}

	@Test
	void dataspaceBlocksAndClosedStatus() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonObject reference = json(get(ROOT + "dataspace/BReference?functional=dataspace", token));
		assertEquals("Reference", reference.getString("title"));
		// The creation time varies, so the pattern accepts any value there; the message argument
		// prints the actual blocks on failure.
		assertTrue(blocks(reference).matches("Identifier=Reference; Type=Dataspace; Creation=.* by Unknown; Reference dataspace=Yes; Status=Open; Owner=administrator; Merge of children=Always allowed"),
				blocks(reference));
		assertTrue(reference.getString("permalink").endsWith("/?service=%40SelectDataspace&branch=Reference"), reference.getString("permalink"));
		try
		{
			System.setProperty("ui.loginURL", "https://sso.example.org/login?realm=x");
			// With a login URL set, the permalink is built on that URL, and the branch parameter
			// is joined with "&" because the URL already has a query.
			assertEquals("https://sso.example.org/login?realm=x&branch=Reference", json(get(ROOT + "dataspace/BReference", token)).getString("permalink"));
		}
		finally
		{
			System.clearProperty("ui.loginURL");
		}
		final DspDataspace docs = ((CfRepository) VM.getDefaultRepository()).lookupHome(HomeKey.forBranchName("docs"));
		docs.close(UserReference.forUser("bob"));
		// Date and time are formatted from the same termination date that the server reads, using
		// the shown patterns, so the check does not depend on the clock.
		final String date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(docs.getTerminationDate());
		final String time = new SimpleDateFormat("h:mm:ss a", Locale.ENGLISH).format(docs.getTerminationDate());
		assertTrue(blocks(json(get(ROOT + "dataspace/Bdocs", token))).contains("Status=Closed on " + date + " at " + time + " by bob"));
		// Setting the creator to alice makes Creation show her display name. The merge policy then
		// reads "Only when the child is valid", and the purge mark adds a History purge block.
		docs.setCreator(UserReference.forUser("alice"));
		docs.setChildMergePolicyEnsureValidation(true);
		docs.getStatusBean().markForHistoryPurge(null, null);
		assertTrue(blocks(json(get(ROOT + "dataspace/Bdocs", token)))
				.matches("Identifier=docs; Type=Dataspace; Creation=.* by Ms. Alice Martin; History purge=Marked for history purge; Owner=administrator; Merge of children=Only when the child is valid"));
	}

	@Test
	void datasetReferenceAndModel() throws Exception
	{
		final String token = signIn("alice", "alice");
		final JsonObject dataset = json(get(ROOT + "dataset/Bdocs/orders", token));
		// Title, description and blocks are joined with spaces so they compare in one assertion;
		// the data model is named "module sales: /orders.xsd".
		assertEquals("Orders All orders Reference=orders; Data model=module sales: /orders.xsd", dataset.getString("title") + " " + dataset.getString("description") + " " + blocks(dataset));
		assertTrue(dataset.getString("permalink").contains("instance=orders"));
		assertTrue(blocks(json(get(ROOT + "dataset/Bmanager/operations", token))).matches("Reference=operations; Data model=.*/host/models/theme.xsd"));
	}

	@Test
	void dataNodeBlocksForEachKindOfNode() throws Exception
	{
		final String token = signIn("alice", "alice");
		// A node path starts with the dataset name orders, followed by the model path, which
		// begins with its root group orders.
		final String node = ROOT + "datanode/Bdocs/orders/orders/";
		assertEquals("Any number of records; Replication=Replicated in the unit 'ordersReplica', refreshed on demand; History=History profile: standard|Table name in the database: H_ORDERS_ORDER;"
				+ " Information=The table view shows at most 20 columns.; Data path=/orders/order", blocks(json(get(node + "order", token))).replaceFirst("=;", ";"));
		// Blocks with no text, such as Mandatory and Primary key, print with nothing after "=".
		assertEquals("Mandatory=; Primary key=; Type=Auto-incremented integer (format '#,##0'); Data path=/orders/order/id", blocks(json(get(node + "order/id", token))));
		assertEquals("Mandatory=; Type=Text; Constraints=Allowed values: open, shipped; Data path=/orders/order/status", blocks(json(get(node + "order/status", token))));
		assertEquals("Optional=; Computed value=./quantity * 10; Type=Decimal (format '#,##0.###'); Data path=/orders/order/total", blocks(json(get(node + "order/total", token))));
		assertEquals("Optional=; Type=Text; Inheritance=Inherited from Region; Data path=/orders/shippingRegion", blocks(json(get(node + "shippingRegion", token))));
		assertEquals("Group of fields=; Data path=/orders", blocks(json(get(ROOT + "datanode/Bdocs/orders/orders", token))));
		// Descriptions keep link markup that names the dataspace, dataset and path of the linked
		// node.
		assertEquals("The region of the <ebxlink dataspace=\"Bdocs\" dataset=\"orders\" path=\"/orders/order\" >orders</ebxlink>.", json(get(node + "region", token)).getString("description"));
		assertEquals("Dataset information", json(get(ROOT + "datanode/Bdocs/orders/header", token)).getString("title"));
		// An unknown node answers 500, not 404.
		assertEquals(500, get(node + "none", token).statusCode());
		final CfContent orders = (CfContent) VM.getDefaultRepository().lookupHome(HomeKey.forBranchName("docs")).findAdaptationOrNull(AdaptationName.forName("orders"));
		// Writes record 7 with only id set, directly into the repository, so the next
		// documentation call sees content missing the mandatory date.
		orders.getTable(Path.parse("/orders/order")).write("7", Map.of(Path.parse("./id"), 7));
		final JsonObject table = json(get(node + "order", token));
		assertEquals("The record '7' has no value for the mandatory field 'date'.", table.getString("validationMessage"));
		// The severity comes back as an object whose level is "error".
		assertEquals("error", table.getJsonObject("validationMessageSeverity").getString("level"));
	}
}
