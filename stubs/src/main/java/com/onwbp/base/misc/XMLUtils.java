// Stand-in for the host's XML utilities: documents through the relocated JDOM.
package com.onwbp.base.misc;

import com.onwbp.org.jdom.Document;
import com.onwbp.org.jdom.JDOMException;

import java.io.IOException;
import java.io.Reader;

public final class XMLUtils
{
	public static Document buildDocument(final Reader aReader) throws JDOMException, IOException
	{
		try
		{
			return new Document(new org.jdom.input.SAXBuilder().build(aReader));
		}
		catch (org.jdom.JDOMException e)
		{
			throw new JDOMException(e);
		}
	}
}
