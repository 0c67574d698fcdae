// Stand-in for the host's perspective: an advanced one, or a custom one with its menu, kept in the repository.
package com.valbenia.ui.perspective.internal;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.boot.VM;
import com.valbenia.device.DeviceBuiltin;
import com.valbenia.service.Profile;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.ServiceKeyBridge;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.Perspective;
import com.valbenia.ui.perspective.PerspectiveActionItem;
import com.valbenia.ui.perspective.PerspectiveIconType;
import com.valbenia.ui.perspective.PerspectiveItemWithIcon;
import com.valbenia.ui.perspective.PerspectiveSectionItem;
import com.valbenia.ui.perspective.favorite.PpvFavoriteAdaptationTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class PpvPerspective implements Perspective
{
	private final CfRepository repository;
	private final String name;
	private final String label;
	private final boolean isAdvanced;
	private final Set<String> devices;
	private final List<Profile> profiles;
	private final List<PerspectiveSectionItem> sections = new ArrayList<>();
	private PpvActionMenuItem defaultActionItem;
	private final PpvPerspectiveErgonomicPolicy ergonomicPolicy;

	/**
	 * @param someDevices the devices it is for, all when empty
	 * @param someProfiles the profiles it is for, all when empty
	 */
	public PpvPerspective(final CfRepository aRepository, final String aName, final String aLabel, final boolean isAdvanced, final Set<String> someDevices, final List<Profile> someProfiles,
			final String aMessageBoxSeverity)
	{
		this.repository = aRepository;
		this.name = aName;
		this.label = aLabel;
		this.isAdvanced = isAdvanced;
		this.devices = someDevices;
		this.profiles = someProfiles;
		this.ergonomicPolicy = new PpvPerspectiveErgonomicPolicy(aMessageBoxSeverity);
	}

	/**
	 * The seed: the advanced perspective, named after the manager's configuration dataset, and the custom perspective
	 * named after its theme dataset, whose menu has a service action, a group holding a component action with typed
	 * parameters, and a section for mobile devices only.
	 */
	public static void seed(final CfRepository aRepository, final String aCustomName)
	{
		aRepository.getPerspectives().add(new PpvPerspective(aRepository, ManagerHomeSpec.INSTANCE.getStringName(), "Advanced perspective", true, Set.of(), List.of(), "error"));
		final PpvPerspective custom = new PpvPerspective(aRepository, aCustomName, "Operations", false, Set.of(), List.of(), "warning");
		final Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("service", "ignored");
		parameters.put("branch", "Reference");
		final PpvActionMenuItem data = new PpvActionMenuItem(1, "Data", "Browse the reference data", new PpvIcon(PerspectiveIconType.css, "ui-icon-data"), Set.of(),
				PerspectiveActionExtended.forService(ServiceKeyBridge.forBuiltInName("DataView"), parameters), List.of());
		final PpvActionMenuItem chart = new PpvActionMenuItem(3, "Sales chart", null, new PpvIcon(PerspectiveIconType.url, "/icons/chart.svg"), Set.of(),
				PerspectiveActionExtended.forComponent("sales", "SalesChart",
						List.of(new PerspectiveComponentActionPermission(Profile.ADMINISTRATOR, false), new PerspectiveComponentActionPermission(UserReference.forUser("alice"), false)),
						List.of(new PerspectiveComponentActionParameter("threshold", PerspectiveComponentActionParameter.Type.DOUBLE, "12.5"),
								new PerspectiveComponentActionParameter("animated", PerspectiveComponentActionParameter.Type.BOOLEAN, "TRUE"),
								new PerspectiveComponentActionParameter("title", PerspectiveComponentActionParameter.Type.STRING, "Sales"))),
				List.of());
		chart.setSelectionOnClose(data);
		final PpvActionMenuItem scanner = new PpvActionMenuItem(5, "Scanner", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKeyBridge.forBuiltInName("Scanner"), Map.of()), List.of());
		custom.sections.add(new PpvMenuItem.Section("Daily work", false, Set.of(),
				List.<PerspectiveItemWithIcon> of(data, new PpvMenuItem.Group(2, "Reports", new PpvIcon(PerspectiveIconType.css, "ui-icon-reports"), List.of(chart)))));
		custom.sections.add(new PpvMenuItem.Section("On the move", true, Set.of(DeviceBuiltin.MOBILE.getId()), List.of(scanner)));
		final Map<String, String> directory = Map.of("branch", "directory", "instance", "directory");
		custom.sections.add(new PpvMenuItem.Section("Shortcuts", true, Set.of(), List.of(
				new PpvActionMenuItem(6, "Reference dataspace", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.SELECT_DATASPACE, Map.of("branch", "Reference")), List.of()),
				new PpvActionMenuItem(7, "Directory", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.DEFAULT_SERVICE, directory), List.of()),
				new PpvActionMenuItem(8, "Users", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.DEFAULT_SERVICE, with(directory, "xpath", "/directory/user")), List.of()),
				new PpvActionMenuItem(9, "Alice", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.DEFAULT_SERVICE, with(directory, "xpath", "/directory/user[./login=\"alice\"]")),
						List.of()),
				new PpvActionMenuItem(10, "Inbox", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.WORKFLOW, Map.of()), List.of()),
				new PpvActionMenuItem(11, "Launcher", null, null, Set.of(), PerspectiveActionExtended.forService(ServiceKey.WORKFLOW, Map.of("workflowView", "launcher")),
						List.of(Profile.ADMINISTRATOR)))));
		custom.defaultActionItem = data;
		aRepository.getPerspectives().add(custom);
	}

	private static Map<String, String> with(final Map<String, String> someParameters, final String aName, final String aValue)
	{
		final Map<String, String> parameters = new LinkedHashMap<>(someParameters);
		parameters.put(aName, aValue);
		return parameters;
	}

	/** The perspective of this name, whether the session's user may use it or not; null when there is none. */
	public static PpvPerspective getInstance(final String aName, final Session aSession, final CfRepository aRepository)
	{
		return getInstance(aName, aRepository);
	}

	public static PpvPerspective getInstance(final String aName, final CfRepository aRepository)
	{
		for (final PpvPerspective perspective : aRepository.getPerspectives())
			if (perspective.name.equals(aName))
				return perspective;
		return null;
	}

	/** The user's favorite when it may be used on this device, else the first one that may. */
	public static Optional<PpvPerspective> getDefaultPerspective(final UserReference aUser, final Locale aLocale, final String aDevice, final CfRepository aRepository)
	{
		final DirectoryHandler directory = DirectoryHandler.getInstance(aRepository);
		final PpvPerspective favorite = PpvFavoriteAdaptationTable.forRepository(aRepository).getByUserReference(aUser)
				.map(row -> getInstance(row.getString(PpvFavoriteAdaptationTable.PERSPECTIVE), aRepository)).orElse(null);
		if (favorite != null && favorite.isUsable(aUser, aDevice, directory))
			return Optional.of(favorite);
		return aRepository.getPerspectives().stream().filter(perspective -> perspective.isUsable(aUser, aDevice, directory)).findFirst();
	}

	private boolean isUsable(final UserReference aUser, final String aDevice, final DirectoryHandler aDirectory)
	{
		return isActivated() && isAllowedForDevice(aDevice) && isAllowedForProfile(aUser, aDirectory);
	}

	/** Every perspective is activated, but the advanced one when the setting perspectives.advanced.disabled turns it off. */
	public boolean isActivated()
	{
		return !this.isAdvanced || !VM.getSettingsForPerspectives().isAdvancedDisabled();
	}

	public boolean isAdvanced()
	{
		return this.isAdvanced;
	}

	public boolean isAllowedForDevice(final String aDevice)
	{
		return this.devices.isEmpty() || this.devices.contains(aDevice);
	}

	public boolean isAllowedForProfile(final UserReference aUser, final DirectoryHandler aDirectory)
	{
		return this.profiles.isEmpty() || aUser != null && this.profiles.stream().anyMatch(profile -> aDirectory.isProfileIncluded(aUser, profile));
	}

	public List<PerspectiveSectionItem> getSectionItems()
	{
		return this.sections;
	}

	/** The action items of the menu, groups included, in the menu's order. */
	public List<PpvActionMenuItem> getAllActionItem()
	{
		final List<PpvActionMenuItem> items = new ArrayList<>();
		this.sections.forEach(section -> addActionItems(section.getItems(), items));
		return items;
	}

	private static void addActionItems(final List<PerspectiveItemWithIcon> someItems, final List<PpvActionMenuItem> anActionItems)
	{
		for (final PerspectiveItemWithIcon item : someItems)
			if (item instanceof PpvActionMenuItem)
				anActionItems.add((PpvActionMenuItem) item);
			else if (item instanceof PpvMenuItem.Group)
				addActionItems(((PpvMenuItem.Group) item).getItems(), anActionItems);
	}

	public PerspectiveActionItem getDefaultActionItem()
	{
		return this.defaultActionItem;
	}

	public PpvPerspectiveErgonomicPolicy getErgonomicPolicy()
	{
		return this.ergonomicPolicy;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getLabel(final Locale aLocale)
	{
		return this.label;
	}

	/** The theme dataset named after the perspective, in the manager dataspace. */
	@Override
	public PpvPerspectiveTheme getTheme()
	{
		return new PpvPerspectiveTheme(this.repository.lookupHome(ManagerHomeSpec.BRANCH).findAdaptationOrNull(AdaptationName.forName(this.name)));
	}
}
