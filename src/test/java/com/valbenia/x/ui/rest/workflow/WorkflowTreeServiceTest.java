/*
 * Tests the workflow tree REST service: which workflow views each user may see, and how the count
 * of inbox items is held until a flush. The keys helper turns a JSON array of views into one
 * string, so a whole tree can be compared in a single assertion. The inbox test feeds work items
 * through the workflow.workItems system property, then clears the property and flushes again so
 * the other tests see the default inbox.
 */
package com.valbenia.x.ui.rest.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbenia.x.ui.WebAppTest;

import javax.json.JsonArray;

import org.junit.jupiter.api.Test;

class WorkflowTreeServiceTest extends WebAppTest
{
	/**
	 * Each view adds a space and its key, and a view with children then adds its children's keys
	 * in parentheses, built recursively and trimmed of their leading space. For example,
	 * [{key:"a"},{key:"b",children:[{key:"c"}]}] gives " a b(c)".
	 */
	private static String keys(final JsonArray someViews)
	{
		final StringBuilder keys = new StringBuilder();
		someViews.forEach(view -> keys.append(' ').append(view.asJsonObject().getString("key"))
				.append(view.asJsonObject().containsKey("children") ? "(" + keys(view.asJsonObject().getJsonArray("children")).trim() + ")" : ""));
		return keys.toString();
	}

	@Test
	void viewsTheUserMaySee() throws Exception
	{
		final JsonArray alice = json(get("/rest/workflowTree/v1", signIn("alice", "alice"))).getJsonArray("value");
		assertEquals(" inbox launcher completed_workflows", keys(alice));
		assertEquals("Inbox", alice.getJsonObject(0).getJsonObject("doc").getString("label"));
		assertTrue(alice.getJsonObject(0).getJsonObject("doc").getString("permalink").endsWith("/?workflowView=inbox&service=%40Workflow"));
		final String admin = signIn("admin", "admin");
		// The monitoring views sit under a group whose key is empty, which is why a space with
		// nothing after it comes before the parentheses.
		assertEquals(" inbox launcher (monitoring_publications monitoring_workflows monitoring_workitems) completed_workflows", keys(json(get("/rest/workflowTree/v1", admin)).getJsonArray("value")));
		// The view parameter keeps only the named view, still inside its group.
		assertEquals(" (monitoring_workflows)", keys(json(get("/rest/workflowTree/v1?view=monitoring_workflows", admin)).getJsonArray("value")));
		// For a user who may not see the view, the body is a bare "[]" rather than an object with
		// a value array.
		assertEquals("[]", get("/rest/workflowTree/v1?view=monitoring_workflows", signIn("alice", "alice")).body());
	}

	@Test
	void inboxItemsAreKeptUntilFlushed() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertEquals("{\"count\":1,\"workItems\":[{\"key\":\"workItem1\",\"label\":\"Approve the catalog\",\"state\":\"offered\"}]}", get("/rest/workflowTree/v1/inboxItems", token).body());
		try
		{
			// Two items separated by a comma, with the fields of each separated by colons.
			System.setProperty("workflow.workItems", "Approve the catalog:offered:Ualice,Sign the order:allocated:Ualice");
			// Still 1 after the property is set, because the items read earlier are kept until a
			// flush.
			assertEquals(1, json(get("/rest/workflowTree/v1/inboxItems", token)).getInt("count"));
			assertEquals(204, post("/rest/workflowTree/v1/inboxItems/flush", null, token).statusCode());
			assertEquals(2, json(get("/rest/workflowTree/v1/inboxItems", token)).getInt("count"));
		}
		finally
		{
			System.clearProperty("workflow.workItems");
			// The flush after clearing the property makes the next read drop the two test items.
			post("/rest/workflowTree/v1/inboxItems/flush", null, token);
		}
	}
}
