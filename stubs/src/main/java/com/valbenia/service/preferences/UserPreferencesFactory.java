// Stand-in for the host's user preferences: one record per user in the preferences table of the directory dataset.
package com.valbenia.service.preferences;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.PrimaryKey;
import com.onwbp.adaptation.SessionImpl;
import com.valbenia.schema.Path;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UserPreferencesFactory
{
	public static final Path TABLE = Path.parse("/directory/preferences");
	public static final Path USER = Path.parse("./user");
	/** Language tag of the preferred locale. */
	public static final Path LOCALE = Path.parse("./locale");
	public static final Path DENSITY = Path.parse("./density");
	public static final Path LAST_WORKING_HOME = Path.parse("./lastWorkingHome");
	private static final Path[] PANES = { Path.parse("./pane/data"), Path.parse("./pane/dataspace"), Path.parse("./pane/workflow"), Path.parse("./pane/perspective") };
	private static final int DEFAULT_PANE_SIZE = 300;

	private final CfRepository repository;

	public UserPreferencesFactory(final CfRepository aRepository)
	{
		this.repository = aRepository;
	}

	private AdaptationTable getTable()
	{
		return DirectoryDefaultHomeSpec.getDedicatedBranch(this.repository).findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE).getTable(TABLE);
	}

	private Object read(final UserReference aUser, final Path aField)
	{
		final Adaptation record = getTable().lookupAdaptationByPrimaryKey(PrimaryKey.parseString(aUser.getUserId()));
		return record == null ? null : record.get(aField);
	}

	/** Sets some fields of the user's record, keeping the others. */
	private void write(final UserReference aUser, final Map<Path, Object> someValues)
	{
		final AdaptationTable table = getTable();
		synchronized (table)
		{
			final Map<Path, Object> values = new HashMap<>();
			for (final Path field : new Path[] { LOCALE, DENSITY, LAST_WORKING_HOME, PANES[0], PANES[1], PANES[2], PANES[3] })
				values.put(field, read(aUser, field));
			values.putAll(someValues);
			values.put(USER, aUser.getUserId());
			table.write(aUser.getUserId(), values);
		}
	}

	/** Null when the user has no preferred locale. */
	public Locale getUserLocale(final UserReference aUser)
	{
		final String tag = (String) read(aUser, LOCALE);
		return tag == null ? null : Locale.forLanguageTag(tag);
	}

	public void setUserLocale(final Locale aLocale, final UserReference aUser, final SessionImpl aSession)
	{
		write(aUser, Map.of(LOCALE, aLocale.toLanguageTag()));
	}

	/** The formatted key of the dataspace the user last worked in; null when there is none. */
	public String getLastWorkingHome(final UserReference aUser)
	{
		return (String) read(aUser, LAST_WORKING_HOME);
	}

	public void setLastWorkingHome(final String aHomeKey, final UserReference aUser)
	{
		write(aUser, Map.of(LAST_WORKING_HOME, aHomeKey));
	}

	public String getDisplayDensity(final UserReference aUser)
	{
		return (String) read(aUser, DENSITY);
	}

	public void setDisplayDensity(final String aDensity, final UserReference aUser, final SessionImpl aSession)
	{
		write(aUser, Map.of(DENSITY, aDensity));
	}

	public UserPreferencesNavigationPaneSize getUserNavigationPaneSize(final UserReference aUser)
	{
		final int[] sizes = new int[PANES.length];
		for (int i = 0; i < sizes.length; i++)
		{
			final Integer size = (Integer) read(aUser, PANES[i]);
			sizes[i] = size == null ? DEFAULT_PANE_SIZE : size.intValue();
		}
		return new UserPreferencesNavigationPaneSize(sizes[0], sizes[1], sizes[2], sizes[3]);
	}

	public void setUserNavigationPaneSize(final UserPreferencesNavigationPaneSize aSizes, final UserReference aUser, final SessionImpl aSession)
	{
		write(aUser, Map.of(PANES[0], aSizes.getDataNavigationPaneSize(), PANES[1], aSizes.getDataSpaceNavigationPaneSize(), PANES[2], aSizes.getWorkflowNavigationPaneSize(), PANES[3],
				aSizes.getCustomPerspectiveNavigationPaneSize()));
	}
}
