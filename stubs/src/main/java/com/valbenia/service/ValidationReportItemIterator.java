// Stand-in for the host's iterator over validation report items.
package com.valbenia.service;

import java.util.Iterator;

public final class ValidationReportItemIterator implements AutoCloseable
{
	private final Iterator<ValidationReportItem> items;

	ValidationReportItemIterator(final Iterator<ValidationReportItem> someItems)
	{
		this.items = someItems;
	}

	public boolean hasNext()
	{
		return this.items.hasNext();
	}

	public ValidationReportItem nextItem()
	{
		return this.items.next();
	}

	@Override
	public void close()
	{
	}
}
