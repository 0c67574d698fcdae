// Stand-in for the host's published data models: the schema files NAME.xsd of the folder of the setting publications.folder.
package com.valbenia.models.publication;

import com.onwbp.boot.Settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class DmvDataModels
{
	private static final Pattern VERSION = Pattern.compile("<(?:\\w+:)?schema\\b[^>]*\\sversion=\"([^\"]*)\"");

	public List<DmvPublication> getAllPublications() throws IOException
	{
		final List<DmvPublication> publications = new ArrayList<>();
		final Path folder = Paths.get(Settings.get("publications.folder", "."));
		if (!Files.isDirectory(folder))
			return publications;
		try (Stream<Path> files = Files.list(folder))
		{
			for (final Path file : (Iterable<Path>) files.sorted()::iterator)
			{
				final String fileName = file.getFileName().toString();
				if (!fileName.endsWith(".xsd"))
					continue;
				final Matcher version = VERSION.matcher(Files.readString(file));
				publications.add(new DmvPublication(fileName.substring(0, fileName.length() - 4), version.find() ? version.group(1) : null));
			}
		}
		return publications;
	}
}
