// Stand-in for the host's data model name: a schema file of a module, a publication, a repository schema file, or a
// URI (a file or a URL). Module, publication and repository files are found in folders that the settings name.
package com.onwbp.base.schema.definition;

import com.onwbp.base.repository.Module;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaName
{
	private static final Map<SchemaName, Schema> COMPILED = new ConcurrentHashMap<>();

	private static final ModuleName EXTERNAL = ModuleName.forString("external");

	private final String description;
	private final URI location;
	private final ModuleName moduleName;

	private SchemaName(final String aDescription, final URI aLocation)
	{
		this(aDescription, aLocation, EXTERNAL);
	}

	private SchemaName(final String aDescription, final URI aLocation, final ModuleName aModuleName)
	{
		this.description = aDescription;
		this.location = aLocation;
		this.moduleName = aModuleName;
	}

	ModuleName getModuleName()
	{
		return this.moduleName;
	}

	/** A data model at a URI (a file or a URL), resolved against a base location when one is given. */
	public static SchemaName forSchemaLocation(final String aBaseLocation, final String aLocation)
	{
		final URI location = URI.create(aLocation.trim());
		if (aBaseLocation != null)
			return forSchemaLocation(null, URI.create(aBaseLocation).resolve(location).toString());
		if (!location.isAbsolute())
			throw new IllegalArgumentException("Not an absolute URI: " + aLocation);
		return new SchemaName(location.toString(), location);
	}

	/** A schema file at a path of a registered module's folder. */
	public static SchemaName forPathInModule(final String aPath, final ModuleName aModuleName)
	{
		final Module module = aModuleName.resolveOrNull();
		if (module == null || module.getFolder() == null)
			throw new IllegalArgumentException("No module " + aModuleName + " with schemas");
		return new SchemaName("module " + aModuleName + ": " + aPath, module.getFolder().resolve(aPath.replaceFirst("^/+", "")).toUri(), aModuleName);
	}

	/** The schema file of a publication: NAME.xsd in the folder of the setting publications.folder. */
	public static SchemaName forPublicationName(final String aPublication)
	{
		return new SchemaName("publication " + aPublication, existingFile("publications.folder", aPublication + ".xsd"));
	}

	/** A schema file of the repository, in the folder of the setting repository.schemas.folder. */
	public static SchemaName forFileName(final String aFileName)
	{
		return new SchemaName("repository schema " + aFileName, existingFile("repository.schemas.folder", aFileName));
	}

	private static URI existingFile(final String aFolderSetting, final String aFileName)
	{
		final java.nio.file.Path folder = Paths.get(Settings.get(aFolderSetting, ".")).toAbsolutePath().normalize();
		final java.nio.file.Path file = folder.resolve(aFileName).normalize();
		if (!file.startsWith(folder) || !Files.isRegularFile(file))
			throw new IllegalArgumentException("No schema file " + aFileName);
		return file.toUri();
	}

	/** The compiled data model, compiled on first use. */
	public Schema resolve(final Repository aRepository)
	{
		return COMPILED.computeIfAbsent(this, XsdCompiler::compile);
	}

	/** The compiled data model when it has been compiled, else null. */
	public Schema lookupSchemaInRepository(final Repository aRepository)
	{
		return COMPILED.get(this);
	}

	/** Drops the compiled data model, so that the next use compiles it again. */
	void reset()
	{
		COMPILED.remove(this);
	}

	public String toStringInfo(final java.util.Locale aLocale)
	{
		return this.description;
	}

	public URI getLocation()
	{
		return this.location;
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
		return this.description;
	}
}
