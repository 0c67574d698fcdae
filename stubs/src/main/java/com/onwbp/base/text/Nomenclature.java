// Stand-in for the host's nomenclature: values with their labels.
package com.onwbp.base.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Nomenclature<T>
{
	private final List<Item<T>> items = new ArrayList<>();

	public void add(final T aValue, final String aLabel)
	{
		this.items.add(new Item<>(aValue, aLabel));
	}

	public int getSize()
	{
		return this.items.size();
	}

	public Iterator<Item<T>> getItemsIterator()
	{
		return this.items.iterator();
	}

	public static final class Item<T>
	{
		private final T value;
		private final String label;

		Item(final T aValue, final String aLabel)
		{
			this.value = aValue;
			this.label = aLabel;
		}

		public T getValue()
		{
			return this.value;
		}

		public String getDefaultLabel()
		{
			return this.label;
		}
	}
}
