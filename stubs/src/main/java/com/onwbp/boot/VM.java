// Stand-in for the host's VM: the static entry point to the host's settings, log, mail and repository.
package com.onwbp.boot;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.base.repository.Module;
import com.onwbp.base.repository.ModuleHome;
import com.onwbp.base.schema.definition.SchemaInModuleName;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.service.MailMessage;
import com.valbenia.instance.Repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

public final class VM
{
	public static final String ENCODING = "UTF-8";

	public static final LicenseManager productLicenseManager = new LicenseManager();
	public static final Properties properties = new Properties();
	public static final ResourceLocator resourceLocator = new ResourceLocator();
	public static final Dev dev = new Dev();
	public static final LogFacade log = new LogFacade();
	public static final MailManager mailManager = new MailManager();
	public static final ModuleHome moduleHome = new ModuleHome();
	public static final SchemaHome schemaHome = new SchemaHome();
	public static final Dispatch dispatch = new Dispatch();

	private static CfRepository repository;

	public static synchronized Repository getDefaultRepository()
	{
		if (repository == null)
			repository = CfRepository.createSeeded();
		return repository;
	}

	public static boolean isCloudTIBCO()
	{
		return false;
	}

	public static SidebarSettings getSettingsForSidebar()
	{
		return new SidebarSettings();
	}

	public static FeaturesActivation getFeaturesActivation()
	{
		return new FeaturesActivation();
	}

	public static Localization getLocalization()
	{
		return new Localization();
	}

	public static HelpButtonProperties getHelpButtonProperties()
	{
		return new HelpButtonProperties();
	}

	public static PerspectiveSettings getSettingsForPerspectives()
	{
		return new PerspectiveSettings();
	}

	/** The product licence of this stand-in is never valid. */
	public static final class LicenseManager
	{
		public boolean isValid()
		{
			return false;
		}
	}

	public static final class Properties
	{
		public boolean isEndUserRescueModeEnabled()
		{
			return Settings.is("ui.rescueMode.enabled");
		}

		public DirectoryProperties getDirectoryProperties()
		{
			return new DirectoryProperties();
		}

		public ServerMode getCurrentServerMode()
		{
			return new ServerMode(Settings.get("server.mode", "production"));
		}

		public boolean isDevelopmentMode()
		{
			return "development".equals(getCurrentServerMode().format());
		}

		public boolean isProductWarningDisabled()
		{
			return Settings.is("product.warning.disabled");
		}
	}

	public static final class ServerMode
	{
		private final String mode;

		ServerMode(final String aMode)
		{
			this.mode = aMode;
		}

		public String format()
		{
			return this.mode;
		}
	}

	/** The locales of the user interface, from the settings' "locales" list of language tags. */
	public static final class Localization
	{
		public Locale getDefaultLocale()
		{
			return Locale.forLanguageTag(Settings.get("locale.default", "en"));
		}

		public List<Locale> getLocales()
		{
			final List<Locale> locales = new ArrayList<>();
			for (final String tag : Settings.get("locales", "en").split(","))
				locales.add(Locale.forLanguageTag(tag.trim()));
			return locales;
		}
	}

	public static final class HelpButtonProperties
	{
		/** The help URL of the settings, else null. */
		public String getHelpUrl(final Locale aLocale)
		{
			return Settings.get("help.url", null);
		}

		public boolean isContextualHelpEnabled()
		{
			return Settings.is("help.contextual.enabled");
		}
	}

	public static final class DirectoryProperties
	{
		public boolean isDirectoryDefaultPasswordRemind()
		{
			return Settings.is("directory.passwordRemind");
		}
	}

	public static final class ResourceLocator
	{
		public boolean isPlatformProvidingHttps()
		{
			return Settings.is("platform.https");
		}

		public String getModulesPublicPathPrefix()
		{
			return Settings.get("modules.publicPathPrefix", null);
		}
	}

	public static final class Dispatch
	{
		/** A description as rich HTML: its line breaks become <br/>; null gives "". */
		public String formatStringToRichHTML(final String aText)
		{
			return aText == null ? "" : aText.replace("\n", "<br/>");
		}
	}

	/** The schema files of the modules' folders. */
	public static final class SchemaHome
	{
		public List<SchemaInModuleName> findAllPossibleSchemaNamesInModule(final Module aModule)
		{
			final List<SchemaInModuleName> names = new ArrayList<>();
			if (aModule.getFolder() == null || !Files.isDirectory(aModule.getFolder()))
				return names;
			try (Stream<java.nio.file.Path> files = Files.walk(aModule.getFolder()))
			{
				files.filter(file -> file.toString().endsWith(".xsd")).forEach(file -> names.add(new SchemaInModuleName("/" + aModule.getFolder().relativize(file).toString().replace('\\', '/'))));
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			return names;
		}
	}

	/** Features of the user interface: settings features.createFromModule and features.createFromURI. */
	public static final class FeaturesActivation
	{
		public Feature getDataSet_CreateRootFromModule()
		{
			return new Feature("features.createFromModule");
		}

		public Feature getDataSet_CreateRootFromURI()
		{
			return new Feature("features.createFromURI");
		}
	}

	public static final class Feature
	{
		private final String setting;

		Feature(final String aSetting)
		{
			this.setting = aSetting;
		}

		public boolean isEnabled()
		{
			return Settings.is(this.setting);
		}
	}

	public static final class Dev
	{
		public UserMessage builtInternalInfoMessage(final String aText)
		{
			return UserMessage.createInfo("[internal] " + aText);
		}

		public boolean isInternalDevelopmentEnvironment()
		{
			return Settings.is("development.internal");
		}
	}

	public static final class SidebarSettings
	{
		public boolean isSidebarEnabled()
		{
			return Settings.is("sidebar.enabled");
		}
	}

	public static final class PerspectiveSettings
	{
		public String getWindowName()
		{
			return Settings.get("ui.windowName", null);
		}

		public boolean isAdvancedDisabled()
		{
			return Settings.is("perspectives.advanced.disabled");
		}
	}

	/** Keeps every posted mail in an outbox and logs it. */
	public static final class MailManager
	{
		private final List<MailMessage> outbox = Collections.synchronizedList(new ArrayList<>());

		public void post(final MailMessage aMessage)
		{
			this.outbox.add(aMessage);
			log.info("Mail posted: " + aMessage);
		}

		public List<MailMessage> getOutbox()
		{
			return this.outbox;
		}
	}
}
