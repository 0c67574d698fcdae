// Stand-in for the host's workflow definitions: the name of their data model.
package com.valbenia.workflow;

import com.onwbp.base.schema.definition.SchemaName;
import com.valbenia.instance.HomeKey;

public final class WorkflowDefinitionsHomeSpec
{
	public static final HomeKey BRANCH = HomeKey.forBranchName("workflowDefinitions");
	public static final SchemaName DEFINITIONS_SCHEMA_NAME = SchemaName.forSchemaLocation(null, "urn:host:workflow:definitions");
}
