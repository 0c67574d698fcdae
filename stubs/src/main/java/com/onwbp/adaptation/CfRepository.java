// Stand-in for the host's repository, in memory: dataspaces by key, seeded on creation.
package com.onwbp.adaptation;

import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.boot.Settings;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;
import com.valbenia.service.OperationException;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.DisplayDensity;
import com.valbenia.ui.perspective.favorite.PpvFavoriteAdaptationTable;
import com.valbenia.ui.perspective.internal.PpvPerspective;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.concurrent.ConcurrentHashMap;

public class CfRepository extends Repository
{
	public static final HomeKey REFERENCE = HomeKey.forBranchName("Reference");
	/** Name of the seed's custom perspective, and of its theme dataset in the manager dataspace. */
	public static final String CUSTOM_PERSPECTIVE = "operations";

	private final Map<HomeKey, DspDataspace> homes = new ConcurrentHashMap<>();
	private final CacheResources cacheResources = new CacheResources(this);
	private final List<PpvPerspective> perspectives = new CopyOnWriteArrayList<>();
	private final List<String> permissionRules = new CopyOnWriteArrayList<>(List.of(Settings.get("permissions.rules", "").split(";")));

	/** A repository holding the Reference dataspace, the manager dataset and the directory built from the settings. */
	public static CfRepository createSeeded()
	{
		final CfRepository repository = new CfRepository();
		repository.createHome(REFERENCE);
		final DspDataspace manager = repository.createHome(ManagerHomeSpec.BRANCH);
		final Session system = SessionImpl.createSessionForSystem(repository);
		try
		{
			final Schema theme = model(repository, "theme.xsd");
			seedTheme(manager.createDataset(ManagerHomeSpec.INSTANCE, theme, null, Profile.ADMINISTRATOR, null, system), DisplayDensity.COMFORTABLE, "#2c3e50", "#0a5da8");
			final CfContent customTheme = manager.createDataset(AdaptationReference.forPersistentName(CUSTOM_PERSPECTIVE), theme, null, Profile.ADMINISTRATOR, null, system);
			seedTheme(customTheme, DisplayDensity.COMPACT, "#3d2c50", "#a85d0a");
			customTheme.setValue(ThemePaths._customCSS_formInputWidth, Integer.valueOf(320));
			customTheme.setValue(ThemePaths._customCSS_avatarHeader, "UA");
			customTheme.setValue(ThemePaths._customCSS_iconUrl, "/favicons/operations.ico");
			customTheme.setValue(ThemePaths._customCSS_logoUrlSVG, "https://www.example.org/logos/operations.svg");
			manager.createDataset(PpvFavoriteAdaptationTable.DATASET, model(repository, "favorites.xsd"), null, Profile.ADMINISTRATOR, null, system);
			PpvPerspective.seed(repository, CUSTOM_PERSPECTIVE);
			DirectoryDefault.seed(repository.createHome(DirectoryDefaultHomeSpec.BRANCH).createDataset(DirectoryDefaultHomeSpec.INSTANCE, model(repository, "directory.xsd"), null,
					Profile.ADMINISTRATOR, null, system), Settings::get);
		}
		catch (OperationException e)
		{
			throw new IllegalStateException(e);
		}
		return repository;
	}

	private static Schema model(final CfRepository aRepository, final String aFile) throws OperationException
	{
		return SchemaName.forSchemaLocation(null, CfRepository.class.getResource("/host/models/" + aFile).toString()).resolve(aRepository);
	}

	private static void seedTheme(final CfContent aTheme, final DisplayDensity aDensity, final String aHeaderColor, final String aPrimaryColor)
	{
		aTheme.setValue(ThemePaths._customCSS_displayDensityPath, aDensity.name());
		aTheme.setValue(ThemePaths._customCSS_headerColor, aHeaderColor);
		aTheme.setValue(ThemePaths._customCSS_primaryColor, aPrimaryColor);
	}

	@Override
	public DspDataspace lookupHome(final HomeKey aKey)
	{
		return this.homes.get(aKey);
	}

	public DspDataspace createHome(final HomeKey aKey)
	{
		return this.homes.computeIfAbsent(aKey, DspDataspace::new);
	}

	/** The permission rules (see AcfPermissionsManager), from the setting permissions.rules, separated by ';'. */
	public List<String> getPermissionRules()
	{
		return this.permissionRules;
	}

	public List<PpvPerspective> getPerspectives()
	{
		return this.perspectives;
	}

	public <T> T getFromCacheResourcesOrNull(final Function<CacheResources, T> aGetter)
	{
		return aGetter.apply(this.cacheResources);
	}

	@Override
	public Session createSessionFromLoginPassword(final String aLogin, final String aPassword)
	{
		final UserReference user = DirectoryDefault.getInstance(this).authenticateUserFromLoginPassword(aLogin, aPassword);
		return user == null ? null : SessionImpl.createSession(user, this);
	}
}
