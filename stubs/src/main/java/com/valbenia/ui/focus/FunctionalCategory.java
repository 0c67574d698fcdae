// Stand-in for the host's functional categories: the areas of the advanced perspective.
package com.valbenia.ui.focus;

import java.util.Locale;

public final class FunctionalCategory
{
	private static final FunctionalCategory DATA = new FunctionalCategory("data", "Data");
	private static final FunctionalCategory DATASPACES = new FunctionalCategory("dataspaces", "Dataspaces");
	private static final FunctionalCategory WORKFLOW = new FunctionalCategory("workflow", "Data workflows");
	private static final FunctionalCategory MODELING_DMA = new FunctionalCategory("modelingDMA", "Data modeling");
	private static final FunctionalCategory MODELING_WORKFLOW = new FunctionalCategory("modelingWorkflow", "Workflow models");
	private static final FunctionalCategory DATA_SERVICES = new FunctionalCategory("dataServices", "Data services");
	private static final FunctionalCategory ADMIN = new FunctionalCategory("admin", "Administration");

	private final String key;
	private final String label;

	private FunctionalCategory(final String aKey, final String aLabel)
	{
		this.key = aKey;
		this.label = aLabel;
	}

	public static FunctionalCategory getData()
	{
		return DATA;
	}

	public static FunctionalCategory getDataSpaces()
	{
		return DATASPACES;
	}

	public static FunctionalCategory getWorkflow()
	{
		return WORKFLOW;
	}

	public static FunctionalCategory getModelingDMA()
	{
		return MODELING_DMA;
	}

	public static FunctionalCategory getModelingWorkflow()
	{
		return MODELING_WORKFLOW;
	}

	public static FunctionalCategory getDataServices()
	{
		return DATA_SERVICES;
	}

	public static FunctionalCategory getAdmin()
	{
		return ADMIN;
	}

	public String getKey()
	{
		return this.key;
	}

	public String getLabel(final Locale aLocale)
	{
		return this.label;
	}

	public boolean isDataSpaces()
	{
		return this == DATASPACES;
	}

	public boolean isWorkflow()
	{
		return this == WORKFLOW;
	}

	public boolean isModelingDMA()
	{
		return this == MODELING_DMA;
	}

	public boolean isModelingWorkflow()
	{
		return this == MODELING_WORKFLOW;
	}
}
