// Stand-in for the host's builder of hierarchy view URLs.
package com.valbenia.rest.util;

import com.onwbp.adaptation.AdaptationName;
import com.valbenia.instance.HomeKey;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class ForHierarchy extends URIBuilderForBuiltin
{
	ForHierarchy(final String aBase)
	{
		super(aBase);
	}

	public URI buildForView(final HomeKey aHome, final AdaptationName aDataset, final String aViewName)
	{
		return URI.create(this.base + "/" + aHome.format() + "/" + aDataset.getStringName() + "?view=" + URLEncoder.encode(aViewName, StandardCharsets.UTF_8));
	}
}
