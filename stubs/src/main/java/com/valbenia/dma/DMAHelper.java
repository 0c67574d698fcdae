// Stand-in for the host's data model assistant helper: the repository's schema files, in the folder of the setting
// repository.schemas.folder.
package com.valbenia.dma;

import com.onwbp.boot.Settings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DMAHelper
{
	public static Nomenclature getSchemaFileNamesNomenclature()
	{
		return new Nomenclature();
	}

	public static final class Nomenclature
	{
		/** The names of the schema files, sorted. */
		public List<String> getAllValues()
		{
			final Path folder = Paths.get(Settings.get("repository.schemas.folder", "."));
			if (!Files.isDirectory(folder))
				return new ArrayList<>();
			try (Stream<Path> files = Files.list(folder))
			{
				return files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".xsd")).sorted().collect(Collectors.toList());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
}
