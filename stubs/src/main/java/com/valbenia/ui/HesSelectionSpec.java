// Stand-in for the host's selection of a dataspace, dataset and node.
package com.valbenia.ui;

import com.onwbp.adaptation.AdaptationReference;
import com.valbenia.instance.HomeKey;

public final class HesSelectionSpec
{
	private final HomeKey home;
	private final AdaptationReference instance;
	private final String xPath;
	private final String viewPublicationName;

	public HesSelectionSpec(final HomeKey aHome, final AdaptationReference anInstance, final String anXPath, final String aViewPublicationName)
	{
		this.home = aHome;
		this.instance = anInstance;
		this.xPath = anXPath;
		this.viewPublicationName = aViewPublicationName;
	}

	public boolean isHomeSelected()
	{
		return this.home != null;
	}

	public HomeKey getHomeKey()
	{
		return this.home;
	}

	public boolean isInstanceSelected()
	{
		return this.instance != null;
	}

	public AdaptationReference getInstanceReference()
	{
		return this.instance;
	}

	public boolean isNodeSelected()
	{
		return this.xPath != null;
	}

	public String getXPath()
	{
		return this.xPath;
	}

	public String getViewPublicationName()
	{
		return this.viewPublicationName;
	}
}
