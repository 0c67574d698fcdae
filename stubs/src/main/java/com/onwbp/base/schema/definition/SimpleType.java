// Stand-in for the host's simple type: an XML Schema type with the label shown to users.
package com.onwbp.base.schema.definition;

import com.onwbp.base.text.UserMessage;

import java.util.Map;

public final class SimpleType extends Type
{
	private static final Map<String, String> LABELS = Map.of("string", "Text", "boolean", "Boolean", "int", "Integer", "integer", "Integer", "decimal", "Decimal", "date", "Date", "dateTime",
			"Date and time", "time", "Time");

	SimpleType(final String aSimpleTypeName)
	{
		super(aSimpleTypeName);
	}

	public UserMessage getUserLabel()
	{
		return UserMessage.createInfo(LABELS.getOrDefault(getSimpleTypeName(), getSimpleTypeName()));
	}
}
