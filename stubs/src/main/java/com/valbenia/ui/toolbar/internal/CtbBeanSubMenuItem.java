// Stand-in for the host's bean of a toolbar sub-menu: its groups.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CtbBeanSubMenuItem extends CtbBeanAbstract
{
	private final List<CtbBeanAbstract> groups = new ArrayList<>();

	public CtbBeanSubMenuItem(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}

	public void add(final CtbBeanMenuGroup aGroup)
	{
		this.groups.add(aGroup);
	}

	@Override
	public boolean isSubMenuItem()
	{
		return true;
	}

	/** A sub-menu without any item in its groups. */
	public boolean isEmpty()
	{
		return this.groups.stream().noneMatch(group -> ((CtbBeanMenuGroup) group).getChildItemsIterator().hasNext());
	}

	public Iterator<CtbBeanAbstract> getChildItemsIterator()
	{
		return this.groups.iterator();
	}
}
