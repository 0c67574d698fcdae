/*
 * Checks the selection resource under /rest/selection/v1. /initial maps a selection in the
 * operations perspective to the custom menu action that shows it, or returns the selection
 * unchanged when no action fits. The default/dataspace, default/data and info endpoints fall back
 * to what the user may see. initial and data wrap a selection fragment in the request JSON, so
 * each assertion spells out only the fields that differ.
 */
package com.valbenia.x.ui.rest.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.boot.VM;
import com.valbenia.instance.HomeKey;
import com.valbenia.x.ui.WebAppTest;

import org.junit.jupiter.api.Test;

class SelectionServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/selection/v1/";

	/** The answer to /initial for a selection in the operations perspective. */
	private static String initial(final String aSelection, final String aToken) throws Exception
	{
		return post(ROOT + "initial", "{\"scope\":\"data\",\"selection\":{\"perspectiveId\":\"operations\"," + aSelection + "}}", aToken).body();
	}

	private static String data(final String aSelection, final String aToken) throws Exception
	{
		// The extra fragment is appended after the dataset field, so it must be empty or start
		// with a comma.
		return initial("\"type\":\"DATA\",\"dataspace\":\"Bdirectory\",\"dataset\":\"directory\"" + aSelection, aToken);
	}

	@Test
	void initialSelectionMatchesTheMenuItems() throws Exception
	{
		final String token = signIn("alice", "alice");
		// A dataspace that has a menu item gives that item's action as a CUSTOM selection, a
		// dataspace without one comes back as DATASPACE, and DATA without a dataspace goes to
		// action 1.
		assertEquals("{\"actionId\":\"6\",\"perspectiveId\":\"operations\",\"type\":\"CUSTOM\"}", initial("\"type\":\"DATASPACE\",\"dataspace\":\"BReference\"", token));
		assertEquals("{\"dataspace\":\"Bdirectory\",\"perspectiveId\":\"operations\",\"type\":\"DATASPACE\"}", initial("\"type\":\"DATASPACE\",\"dataspace\":\"Bdirectory\"", token));
		assertEquals("{\"actionId\":\"1\",\"perspectiveId\":\"operations\",\"type\":\"CUSTOM\"}", initial("\"type\":\"DATA\"", token));
		// The more of the path a request gives, the more specific the action: the dataset alone
		// gives 7, a table gives 8, and a table with a matching login predicate gives 9.
		assertEquals("7", field(data("", token), "actionId"));
		assertEquals("8", field(data(",\"steps\":[\"directory\",\"user\"]", token), "actionId"));
		assertEquals("9", field(data(",\"steps\":[\"directory\",\"user\"],\"predicate\":\"./login=\\\"alice\\\"\"", token), "actionId"));
		// Any other login falls back to the table's action 8 and is passed on as a record
		// workspaceDisplay. A predicate on another field, or a service request, matches no item
		// and keeps the DATA type.
		assertEquals("{\"actionId\":\"8\",\"perspectiveId\":\"operations\",\"type\":\"CUSTOM\",\"workspaceDisplay\":\"record:./login='bob'\"}",
				data(",\"steps\":[\"directory\",\"user\"],\"predicate\":\"./login='bob'\"", token));
		assertEquals("DATA", field(data(",\"steps\":[\"directory\",\"user\"],\"predicate\":\"./email='x'\"", token), "type"));
		assertEquals("DATA", field(data(",\"service\":\"@Validation\"", token), "type"));
	}

	@Test
	void initialWorkflowSelectionAndPerspectives() throws Exception
	{
		final String alice = signIn("alice", "alice");
		// An inbox request goes to action 10 with the predicate turned into a record display. With
		// an empty predicate, the requested workspaceDisplay is kept instead.
		assertEquals("{\"actionId\":\"10\",\"perspectiveId\":\"operations\",\"type\":\"CUSTOM\",\"workspaceDisplay\":\"record:./id=3\"}",
				initial("\"type\":\"WORKFLOW\",\"view\":\"inbox\",\"predicate\":\"./id=3\"", alice));
		assertEquals("{\"actionId\":\"10\",\"perspectiveId\":\"operations\",\"type\":\"CUSTOM\",\"workspaceDisplay\":\"tabular\"}",
				initial("\"type\":\"WORKFLOW\",\"view\":\"inbox\",\"predicate\":\"\",\"workspaceDisplay\":\"tabular\"", alice));
		// A regular user gets the launcher selection back unchanged, while the admin request with
		// a start work item maps to action 11.
		assertEquals("WORKFLOW", field(initial("\"type\":\"WORKFLOW\",\"view\":\"launcher\"", alice), "type"));
		assertEquals("{\"actionId\":\"11\",\"perspectiveId\":\"operations\",\"startWorkitem\":\"w1\",\"type\":\"CUSTOM\",\"workspaceDisplay\":\"launch\"}",
				initial("\"type\":\"WORKFLOW\",\"view\":\"launcher\",\"workspaceDisplay\":\"launch\",\"startWorkitem\":\"w1\"", signIn("admin", "admin")));
		// For an unknown perspective, full scope answers 403 and node scope returns the selection
		// as given. A full-scope selection without a perspective also comes back unchanged.
		assertEquals(403, post(ROOT + "initial", "{\"scope\":\"full\",\"selection\":{\"type\":\"DATA\",\"perspectiveId\":\"nothing\"}}", alice).statusCode());
		assertEquals("{\"perspectiveId\":\"nothing\",\"type\":\"DATA\"}", post(ROOT + "initial", "{\"scope\":\"node\",\"selection\":{\"type\":\"DATA\",\"perspectiveId\":\"nothing\"}}", alice).body());
		assertEquals("{\"dataspace\":\"BReference\",\"type\":\"DATA\"}", post(ROOT + "initial", "{\"scope\":\"full\",\"selection\":{\"type\":\"DATA\",\"dataspace\":\"BReference\"}}", alice).body());
	}

	@Test
	void defaultDataspaceIsTheReadableOrTheLastWorkingOne() throws Exception
	{
		addUser("ivan");
		final String token = signIn("ivan", "ivan");
		// With no dataspace in the request and no history, a new user gets an empty object. Any
		// requested key is echoed back, Bnone included.
		assertEquals("{}", post(ROOT + "default/dataspace", "{}", token).body());
		assertEquals("{\"dataspace\":\"Bdirectory\"}", post(ROOT + "default/dataspace", "{\"dataspace\":\"Bdirectory\"}", token).body());
		assertEquals("{\"dataspace\":\"Bnone\"}", post(ROOT + "default/dataspace", "{\"dataspace\":\"Bnone\"}", token).body());
		get("/rest/perspective/v1/advanced/data/Bdirectory", token);
		// Once the advanced perspective has been opened on Bdirectory, that dataspace becomes the
		// default. With the rule passed to withRules that hides it, the empty answer comes back.
		assertEquals("{\"dataspace\":\"Bdirectory\"}", post(ROOT + "default/dataspace", "{}", token).body());
		withRules(() -> assertEquals("{}", post(ROOT + "default/dataspace", "{}", token).body()), "Uivan hidden Bdirectory");
	}

	@Test
	void defaultDataFollowsTheFallbacks() throws Exception
	{
		createSalesDataspace();
		final String token = signIn("alice", "alice");
		assertEquals("{\"dataspace\":\"Bsales\"}", post(ROOT + "default/data", "{\"dataspace\":\"Bsales\"}", token).body());
		// An unknown step after root is replaced by steps that fit the given node category, here
		// root, internal and audit.
		assertEquals("{\"dataset\":\"catalog\",\"dataspace\":\"Bsales\",\"nodeCategory\":\"Hidden\",\"steps\":[\"root\",\"internal\",\"audit\"]}",
				post(ROOT + "default/data", "{\"dataspace\":\"Bsales\",\"dataset\":\"catalog\",\"steps\":[\"root\",\"none\"],\"nodeCategory\":\"Hidden\"}", token).body());
		assertEquals("{\"dataset\":\"catalog\",\"dataspace\":\"Bsales\",\"steps\":[\"root\",\"settings\"]}",
				post(ROOT + "default/data", "{\"dataspace\":\"Bsales\",\"dataset\":\"catalog\",\"steps\":[\"root\",\"settings\"]}", token).body());
		// With a rule hiding the settings node, the steps are cut back to root.
		withRules(() -> assertEquals("{\"dataset\":\"catalog\",\"dataspace\":\"Bsales\",\"steps\":[\"root\"]}",
				post(ROOT + "default/data", "{\"dataspace\":\"Bsales\",\"dataset\":\"catalog\",\"steps\":[\"root\",\"settings\"]}", token).body()), "Ualice hidden Bsales/catalog/root/settings");
		// The dataset broken loses its steps. An unknown dataset keeps its name unless
		// fallbackToDefaultDatasetIfNotFound is set, which gives the directory dataset instead.
		assertEquals("{\"dataset\":\"broken\",\"dataspace\":\"Bsales\"}", post(ROOT + "default/data", "{\"dataspace\":\"Bsales\",\"dataset\":\"broken\",\"steps\":[\"root\"]}", token).body());
		assertEquals("{\"dataset\":\"none\",\"dataspace\":\"Bdirectory\"}", post(ROOT + "default/data", "{\"dataspace\":\"Bdirectory\",\"dataset\":\"none\"}", token).body());
		assertEquals("{\"dataset\":\"directory\",\"dataspace\":\"Bdirectory\"}",
				post(ROOT + "default/data", "{\"dataspace\":\"Bdirectory\",\"dataset\":\"none\",\"steps\":[\"directory\"],\"fallbackToDefaultDatasetIfNotFound\":true}", token).body());
	}

	@Test
	void infoGivesLabelsAndAllowedOperations() throws Exception
	{
		createSalesDataspace();
		final String token = signIn("alice", "alice");
		// Info nests a label object, with an optional description, and gives the allowed dataset
		// operations for the dataspace. Once the dataspace is hidden, only isAllowed false and the
		// key or name remain.
		assertEquals("{\"dataset\":{\"isAllowed\":true,\"label\":{\"label\":\"Catalog\",\"description\":\"The catalog\"},\"name\":\"catalog\"},"
				+ "\"dataspace\":{\"allowedDatasetOperations\":{\"isCreationAllowed\":true,\"isSelectionAllowed\":true},\"isAllowed\":true,\"key\":\"Bsales\",\"label\":{\"label\":\"sales\"}}}",
				post(ROOT + "info", "{\"dataspaceKey\":\"Bsales\",\"datasetName\":\"catalog\"}", token).body());
		withRules(() -> assertEquals("{\"dataset\":{\"isAllowed\":false,\"name\":\"catalog\"},\"dataspace\":{\"isAllowed\":false,\"key\":\"Bsales\"}}",
				post(ROOT + "info", "{\"dataspaceKey\":\"Bsales\",\"datasetName\":\"catalog\"}", token).body()), "Ualice hidden Bsales");
		((CfRepository) VM.getDefaultRepository()).createHome(HomeKey.forBranchName("empty"));
		withRules(() -> assertEquals("{\"isCreationAllowed\":false,\"isSelectionAllowed\":false}",
				json(post(ROOT + "info", "{\"dataspaceKey\":\"Bempty\"}", token)).getJsonObject("dataspace").getJsonObject("allowedDatasetOperations").toString()),
				"Ualice refuse:create Bempty");
		// An unknown dataspace key gives only the dataspace part, without any dataset entry.
		assertEquals("{\"dataspace\":{\"isAllowed\":false,\"key\":\"zz\"}}", post(ROOT + "info", "{\"dataspaceKey\":\"zz\",\"datasetName\":\"catalog\"}", token).body());
	}
}
