/*
 * JSON-B bean holding a tree node's label, description and permalink, written to JSON in that
 * order.
 */
package com.valbenia.x.ui.rest.workflow.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"label", "description", "permalink"})
@SuppressWarnings("unused")
public final class WorkflowTreeDoc
{
	public WorkflowTreeDoc()
	{
		super();
	}

	public String label;
	public String description;
	public String permalink;
}
