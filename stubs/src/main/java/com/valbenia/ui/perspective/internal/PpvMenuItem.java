// Stand-in for the host's perspective menu entries: sections, groups and actions, each for some devices (all when none is named).
package com.valbenia.ui.perspective.internal;

import com.onwbp.base.text.UserMessage;
import com.valbenia.ui.perspective.PerspectiveGroupItem;
import com.valbenia.ui.perspective.PerspectiveIcon;
import com.valbenia.ui.perspective.PerspectiveItemWithIcon;
import com.valbenia.ui.perspective.PerspectiveSectionItem;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class PpvMenuItem
{
	private final int id;
	private final String label;
	private final String description;
	private final PerspectiveIcon icon;
	private final Set<String> devices;

	PpvMenuItem(final int anId, final String aLabel, final String aDescription, final PerspectiveIcon anIcon, final Set<String> someDevices)
	{
		this.id = anId;
		this.label = aLabel;
		this.description = aDescription;
		this.icon = anIcon;
		this.devices = someDevices;
	}

	public boolean isAllowedForDevice(final String aDevice)
	{
		return this.devices.isEmpty() || this.devices.contains(aDevice);
	}

	public int getId()
	{
		return this.id;
	}

	public PerspectiveIcon getIcon()
	{
		return this.icon;
	}

	public UserMessage getLabel(final Locale aLocale)
	{
		return UserMessage.createInfo(this.label);
	}

	public UserMessage getDescription()
	{
		return this.description == null ? null : UserMessage.createInfo(this.description);
	}

	static final class Section extends PpvMenuItem implements PerspectiveSectionItem
	{
		private final boolean hasTopSeparator;
		private final List<PerspectiveItemWithIcon> items;

		Section(final String aLabel, final boolean hasTopSeparator, final Set<String> someDevices, final List<PerspectiveItemWithIcon> someItems)
		{
			super(0, aLabel, null, null, someDevices);
			this.hasTopSeparator = hasTopSeparator;
			this.items = someItems;
		}

		@Override
		public Boolean hasTopSeparator()
		{
			return Boolean.valueOf(this.hasTopSeparator);
		}

		@Override
		public List<PerspectiveItemWithIcon> getItems()
		{
			return this.items;
		}
	}

	static final class Group extends PpvMenuItem implements PerspectiveGroupItem
	{
		private final List<PerspectiveItemWithIcon> items;

		Group(final int anId, final String aLabel, final PerspectiveIcon anIcon, final List<PerspectiveItemWithIcon> someItems)
		{
			super(anId, aLabel, null, anIcon, Set.of());
			this.items = someItems;
		}

		@Override
		public Type getType()
		{
			return Type.group;
		}

		@Override
		public List<PerspectiveItemWithIcon> getItems()
		{
			return this.items;
		}
	}
}
