// Stand-in for the host's relocated copy of JDOM's Element: hands on to JDOM.
package com.onwbp.org.jdom;

public final class Element
{
	private final org.jdom.Element element;

	Element(final org.jdom.Element anElement)
	{
		this.element = anElement;
	}

	public Element getChild(final String aName)
	{
		final org.jdom.Element child = this.element.getChild(aName);
		return child == null ? null : new Element(child);
	}

	public String getAttributeValue(final String aName)
	{
		return this.element.getAttributeValue(aName);
	}

	public String getText()
	{
		return this.element.getText();
	}
}
