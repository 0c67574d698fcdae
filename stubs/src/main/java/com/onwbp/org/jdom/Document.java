// Stand-in for the host's relocated copy of JDOM's Document: hands on to JDOM.
package com.onwbp.org.jdom;

public final class Document
{
	private final org.jdom.Document document;

	public Document(final org.jdom.Document aDocument)
	{
		this.document = aDocument;
	}

	public Element getRootElement()
	{
		return new Element(this.document.getRootElement());
	}
}
