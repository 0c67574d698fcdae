// Stand-in for the host's CoreSchemasMessages: typed getters of the messages of the CoreSchemasMessages bundle.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

public final class CoreSchemasMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.CoreSchemasMessages";

	public static UserMessageRef get_HeaderSchemaDefinition_Reference_Label()
	{
		return new UserMessageRef(BUNDLE, "HeaderSchemaDefinition_Reference_Label");
	}

	public static UserMessageRef get_HeaderSchemaDefinition_Schema_Label()
	{
		return new UserMessageRef(BUNDLE, "HeaderSchemaDefinition_Schema_Label");
	}

	public static UserMessageRef get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Label()
	{
		return new UserMessageRef(BUNDLE, "RtaSchemaDefinition_TableBranch_ChildMergePolicy_Label");
	}

	public static UserMessageRef get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_EnsureValidation()
	{
		return new UserMessageRef(BUNDLE, "RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_EnsureValidation");
	}

	public static UserMessageRef get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_None()
	{
		return new UserMessageRef(BUNDLE, "RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_None");
	}
}
