// Stand-in for the host's bean of a group of toolbar menu items.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CtbBeanMenuGroup extends CtbBeanAbstract
{
	private final List<CtbBeanAbstract> items = new ArrayList<>();

	public CtbBeanMenuGroup(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}

	public void add(final CtbBeanAbstract anItem)
	{
		this.items.add(anItem);
	}

	public Iterator<CtbBeanAbstract> getChildItemsIterator()
	{
		return this.items.iterator();
	}
}
