// Stand-in for the host's toolbar bean: a named node of the toolbar tree with its label and description.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.bean.LabelDescription;

public class CtbBeanAbstract
{
	private final String name;
	private final LabelDescription documentation = new LabelDescription();

	public CtbBeanAbstract(final String aName, final UserMessage aLabel)
	{
		this.name = aName;
		this.documentation.setLabel(aLabel);
	}

	public String getName()
	{
		return this.name;
	}

	public LabelDescription getDocumentation()
	{
		return this.documentation;
	}

	public boolean isActionMenuItem()
	{
		return false;
	}

	public boolean isSubMenuItem()
	{
		return false;
	}
}
