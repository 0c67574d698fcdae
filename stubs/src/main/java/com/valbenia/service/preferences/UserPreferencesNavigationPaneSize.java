// Stand-in for the host's widths of a user's navigation panes.
package com.valbenia.service.preferences;

public final class UserPreferencesNavigationPaneSize
{
	private int data;
	private int dataSpace;
	private int workflow;
	private int customPerspective;

	UserPreferencesNavigationPaneSize(final int aData, final int aDataSpace, final int aWorkflow, final int aCustomPerspective)
	{
		this.data = aData;
		this.dataSpace = aDataSpace;
		this.workflow = aWorkflow;
		this.customPerspective = aCustomPerspective;
	}

	public int getDataNavigationPaneSize()
	{
		return this.data;
	}

	public void setDataNavigationPaneSize(final Integer aSize)
	{
		this.data = aSize.intValue();
	}

	public int getDataSpaceNavigationPaneSize()
	{
		return this.dataSpace;
	}

	public void setDataSpaceNavigationPaneSize(final Integer aSize)
	{
		this.dataSpace = aSize.intValue();
	}

	public int getWorkflowNavigationPaneSize()
	{
		return this.workflow;
	}

	public void setWorkflowNavigationPaneSize(final Integer aSize)
	{
		this.workflow = aSize.intValue();
	}

	public int getCustomPerspectiveNavigationPaneSize()
	{
		return this.customPerspective;
	}

	public void setCustomPerspectiveNavigationPaneSize(final Integer aSize)
	{
		this.customPerspective = aSize.intValue();
	}
}
