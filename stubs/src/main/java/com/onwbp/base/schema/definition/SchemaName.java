// Stand-in for the host's data model name: where an XSD is found.
package com.onwbp.base.schema.definition;

import com.valbenia.instance.Repository;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaName
{
	private static final Map<SchemaName, Schema> COMPILED = new ConcurrentHashMap<>();

	private final URI location;

	private SchemaName(final URI aLocation)
	{
		this.location = aLocation;
	}

	/** A data model at a URI (a file or a URL), resolved against a base location when one is given. */
	public static SchemaName forSchemaLocation(final String aBaseLocation, final String aLocation)
	{
		final URI location = URI.create(aLocation.trim());
		if (aBaseLocation != null)
			return new SchemaName(URI.create(aBaseLocation).resolve(location));
		if (!location.isAbsolute())
			throw new IllegalArgumentException("Not an absolute URI: " + aLocation);
		return new SchemaName(location);
	}

	/** The compiled data model, compiled on first use. */
	public Schema resolve(final Repository aRepository)
	{
		return COMPILED.computeIfAbsent(this, name -> XsdCompiler.compile(name));
	}

	/** Drops the compiled data model, so that the next use compiles it again. */
	void reset()
	{
		COMPILED.remove(this);
	}

	InputStream open() throws IOException
	{
		return this.location.toURL().openStream();
	}

	public String getLocation()
	{
		return this.location.toString();
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof SchemaName && ((SchemaName) anObject).location.equals(this.location);
	}

	@Override
	public int hashCode()
	{
		return this.location.hashCode();
	}

	@Override
	public String toString()
	{
		return this.location.toString();
	}
}
