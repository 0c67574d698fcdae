// Stand-in for the host's schema type: an XML Schema simple type by name, or a complex type.
package com.onwbp.base.schema.definition;

public class Type
{
	/** The category of nodes that no tree shows unless asked for. */
	public static final String HIDDEN_CATEGORY = "Hidden";

	static final Type COMPLEX = new Type(null);

	private final String simpleTypeName;

	Type(final String aSimpleTypeName)
	{
		this.simpleTypeName = aSimpleTypeName;
	}

	/** No type of this stand-in is an external resource. */
	public boolean isSimpleType_ResourceExternal()
	{
		return false;
	}

	public boolean isSimpleType()
	{
		return this.simpleTypeName != null;
	}

	/** The local name of the XML Schema type (string, boolean, int, ...); null for a complex type. */
	public String getSimpleTypeName()
	{
		return this.simpleTypeName;
	}
}
