/*
 * Static helpers that assemble the JSON payload describing the logged-in user for the REST UI:
 * display name, avatar, administrator flag, offered locales, navigation pane widths, release-state
 * banner, help link and request parameters pointing at the user's directory record. Most methods
 * read from a SessionContext, and the locale lookups fall back from the session to the context
 * when no session exists. Pane-size preferences are read and written through a
 * UserPreferencesFactory taken from the repository's cache resources, or a new one when the cache
 * has none. Saving a pane size reads the stored preference, applies a caller-supplied setter, then
 * persists it. The class holds no state of its own.
 */
package com.valbenia.x.ui.rest.user;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CacheResources;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.PrimaryKey;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.valbenia.i18n.LinkToDocumentationConstants;
import com.valbenia.i18n.LinksToDocumentation;
import com.valbenia.instance.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.util.ResourceType;
import com.valbenia.rest.util.URIBuilderForResource;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.service.directory.DirectoryHandlerBridge;
import com.valbenia.service.directory.DirectoryPaths;
import com.valbenia.service.directory.UIUserAvatar;
import com.valbenia.service.directory.UserAvatar;
import com.valbenia.service.preferences.UserPreferencesFactory;
import com.valbenia.service.preferences.UserPreferencesNavigationPaneSize;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.x.ui.rest.perspective.json.Parameter;
import com.valbenia.x.ui.rest.user.json.AvatarDTO;
import com.valbenia.x.ui.rest.user.json.NavigationPaneSizePreferences;
import com.valbenia.x.ui.rest.user.json.ReleaseStateDTO;
import com.valbenia.x.ui.rest.user.json.SavePaneSizeContent;
import com.valbenia.x.ui.rest.user.json.ShortenedLocale;
import com.valbenia.x.ui.rest.user.json.UserDetails;
import com.valbenia.x.ui.rest.user.json.UserPreferences;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

public final class UserServiceHelper
{
  /**
   * Fills only the display name (with salutation, rendered in the given locale), the avatar and
   * the administrator flag of the session's user, leaving the other fields of the details object
   * as they were; uiResourceRoot is passed on for the fallback avatar images.
   */
  public static void fillInBasicDetails(
      final UserDetails aUserDetails,
      final Session aSession,
      final Locale aLocale,
      final String uiResourceRoot)
  {
    final DirectoryHandler directory = aSession.getDirectory();
    final UserReference user = aSession.getUserReference();
    aUserDetails.displayName = directory.displayUserWithSalutation(user, aLocale);
    aUserDetails.avatar = getUserAvatar(user, aLocale, directory, uiResourceRoot);
    aUserDetails.isAdministrator = aSession.isUserInRole(Profile.ADMINISTRATOR);
  }

  /**
   * The picture URL and initials come from the directory, while the background color is always
   * computed from the user id, even when a picture exists. For example, with root "ui" and an
   * ordinary user who has neither picture nor initials, the result URL is
   * "ui/images/ebx_UserGhost_light.svg" and isUserSystem stays false.
   */
  public static AvatarDTO getUserAvatar(
      final UserReference aUser,
      final Locale aLocale,
      final DirectoryHandler aDirectory,
      final String uiResourceRoot)
  {
    final UserAvatar userAvatar = DirectoryHandlerBridge.getUserAvatar(aUser, aLocale, aDirectory);
    String avatarInitials = userAvatar.getInitials();
    Boolean isUserSystem = Boolean.FALSE;

    final String avatarColor = UIUserAvatar.getUserComputedColor(aUser.getUserId());

    URI avatarURI = userAvatar.getUrl();
    // A null URI becomes the empty string so the emptiness check below treats "no URL" and "empty
    // URL" alike.
    String avatarURL = avatarURI != null ? avatarURI.toString() : "";
    // The UI resource root ends with "/"; a relative root such as "." gets one.
    final String imagesRoot = uiResourceRoot.endsWith("/") ? uiResourceRoot : uiResourceRoot + "/";
    // A bundled image is used only when both URL and initials are empty; if initials exist but no
    // picture, the DTO carries an empty URL.
    if (StringUtils.isEmpty(avatarURL) && StringUtils.isEmpty(avatarInitials))
    {
      // Checks run in order system, then unset, then any other user; only the system user sets
      // isUserSystem to true.
      if (SessionImpl.isSystemUser(aUser))
      {
        avatarURL = imagesRoot + "images/ebx_UserSystem.svg";
        isUserSystem = Boolean.TRUE;
      }
      else if (SessionImpl.isUnsetUser(aUser))
      {
        avatarURL = imagesRoot + "images/ebx_UserUnset.svg";
      }
      else
      {
        avatarURL = imagesRoot + "images/ebx_UserGhost_light.svg";
      }
    }

    return new AvatarDTO(avatarURL, avatarInitials, avatarColor, isUserSystem);
  }

  /**
   * The authenticated session's locale wins; without a session, the locale held by the context is
   * returned.
   */
  public static Locale getUserCurrentLocale(final SessionContext aSessionContext)
  {
    final Session session = aSessionContext.getSessionOrNull();
    if (session != null)
    {
      return session.getLocale();
    }
    return aSessionContext.getLocale();
  }

  /**
   * Only the navigation pane sizes are filled in.
   */
  public static UserPreferences getUserPreferences(
      final UserReference aUser,
      final SessionContext aSessionContext)
  {
    final UserPreferences result = new UserPreferences();
    result.navigationPaneSize = getNavigationPanelSize(aUser, aSessionContext);
    return result;
  }

  public static NavigationPaneSizePreferences getNavigationPanelSize(
      final UserReference aUser,
      final SessionContext aSessionContext)
  {
    final Repository repository = aSessionContext.getRepository();
    // Uses the cached factory when the repository has one, otherwise builds a new one; the cast
    // requires the repository to be a CfRepository, or a ClassCastException is thrown.
    UserPreferencesFactory factory = getUserPreferencesFactory(repository);
    if (factory == null)
    {
      factory = new UserPreferencesFactory((CfRepository) repository);
    }

    final UserPreferencesNavigationPaneSize pref = factory.getUserNavigationPaneSize(aUser);
    final NavigationPaneSizePreferences result = new NavigationPaneSizePreferences();
    // Copies the four stored widths, one per perspective, into the JSON object.
    result.data = pref.getDataNavigationPaneSize();
    result.dataspace = pref.getDataSpaceNavigationPaneSize();
    result.workflow = pref.getWorkflowNavigationPaneSize();
    result.customPerspective = pref.getCustomPerspectiveNavigationPaneSize();
    return result;
  }

  /**
   * Returns null, meaning no banner, when the release is for production or product warnings are
   * disabled in the VM properties; only otherwise is the release state copied.
   */
  public static ReleaseStateDTO getReleaseState()
  {
    if (_ProductInfo.getReleaseState().isForProduction())
    {
      return null;
    }
    if (VM.properties.isProductWarningDisabled())
    {
      return null;
    }

    final _ProductInfo.ReleaseState releaseState = _ProductInfo.getReleaseState();
    final ReleaseStateDTO rsDTO = new ReleaseStateDTO();
    rsDTO.description = releaseState.getDescription();
    rsDTO.GA = releaseState.isGA();
    rsDTO.label = releaseState.getLabel();
    rsDTO.LPorAbove = releaseState.isLPorAbove();
    rsDTO.RTMorAbove = releaseState.isRTMorAbove();
    rsDTO.titleText = releaseState.getTitleText();
    rsDTO.RCorAbove = releaseState.isRCorAbove();
    // Scm is set to null explicitly when no SCM information is available.
    if (_ProductInfo.hasSCMInformation())
    {
      rsDTO.Scm = _ProductInfo.getSCMTitleAndInformation();
    }
    else
    {
      rsDTO.Scm = null;
    }
    return rsDTO;
  }

  /**
   * Lists each configured locale as its language tag plus its name rendered in the current user's
   * locale; for instance French seen by an English user gives key "fr" and value "French". An
   * empty configuration returns an empty list before any locale is looked up, and a null session
   * falls back to the context's locale.
   */
  public static List<ShortenedLocale> getLocales(
      final SessionContext aSessionContext,
      final Session aSession)
  {
    final List<Locale> locales = VM.getLocalization().getLocales();
    if (locales.isEmpty())
    {
      return Collections.emptyList();
    }
    Locale currentLocale;
    if (aSession == null)
    {
      currentLocale = aSessionContext.getLocale();
    }
    else
    {
      currentLocale = aSession.getLocale();
    }
    final List<ShortenedLocale> shortenedLocales = new ArrayList<>();

    for (final Locale locale : locales)
    {
      final ShortenedLocale shortenedLocale = new ShortenedLocale();
      shortenedLocale.key = locale.toLanguageTag();
      shortenedLocale.localizedValue = locale.getDisplayName(currentLocale);
      shortenedLocales.add(shortenedLocale);
    }
    return shortenedLocales;
  }

  /**
   * Name/value parameter naming the directory's default branch.
   */
  public static Parameter<String> buildBranchParameter()
  {
    final Parameter<String> branchParameter = new Parameter<>();
    branchParameter.name = UIHttpConstants.PNAME_BRANCH;
    branchParameter.value = DirectoryDefaultHomeSpec.BRANCH.getName();
    return branchParameter;
  }

  /**
   * Name/value parameter naming the directory's dataset instance.
   */
  public static Parameter<String> buildInstanceParameter()
  {
    final Parameter<String> instanceParameter = new Parameter<>();
    instanceParameter.name = UIHttpConstants.PNAME_INSTANCE;
    instanceParameter.value = DirectoryDefaultHomeSpec.INSTANCE.getStringName();
    return instanceParameter;
  }

  /**
   * The value is null whenever getCurrentUserXpath finds no session, dataset or record.
   */
  public static Parameter<String> buildXpathParameter(final SessionContext aSessionContext)
  {
    final Parameter<String> xpathParameter = new Parameter<>();
    xpathParameter.name = UIHttpConstants.PNAME_XPATH;
    xpathParameter.value = getCurrentUserXpath(aSessionContext);
    return xpathParameter;
  }

  /**
   * Walks from the directory's dedicated dataspace to the users dataset, then to the Users table,
   * then to the record whose primary key is parsed from the user id, and returns that record's
   * XPath. Returns null when there is no session, no dataset or no matching record.
   */
  public static String getCurrentUserXpath(final SessionContext aSessionContext)
  {
    final Session session = aSessionContext.getSessionOrNull();
    if (session == null)
    {
      return null;
    }
    final AdaptationHome usersDataSpace =
        DirectoryDefaultHomeSpec.getDedicatedBranch(aSessionContext.getRepository());

    final Adaptation usersDataSet =
        usersDataSpace.findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE);

    if (usersDataSet == null)
    {
      // In case the users dataset does not exist
      return null;
    }

    final AdaptationTable usersTable =
        usersDataSet.getTable(DirectoryPaths._Directory_Users.getPathInSchema());

    final PrimaryKey primaryKey = PrimaryKey.parseString(session.getUserReference().getUserId());
    final Adaptation userRecord = usersTable.lookupAdaptationByPrimaryKey(primaryKey);
    if (userRecord == null)
    {
      // In case the user does not exist in the users table
      return null;
    }

    return userRecord.toXPathExpression();
  }

  /**
   * A help URL configured for the locale takes precedence; otherwise the documentation index HTML
   * of the manager module is resolved for that locale.
   */
  public static String getHelpURL(final Locale aLocale, final SessionContext aSessionContext)
  {
    final String urlFromProperties = VM.getHelpButtonProperties().getHelpUrl(aLocale);
    if (urlFromProperties != null)
    {
      return urlFromProperties;
    }

    final String documentPath = LinkToDocumentationConstants.ADVANCED_FOLDER
        + LinksToDocumentation.DOCUMENTATION_INDEX;

    final URIBuilderForResource builder = aSessionContext//
        .getURIInfoUtility()//
        .createBuilderForResource(ModuleName.MANAGER_NAME.getStringName());

    // Only the path component of the built URI is returned, without scheme or host.
    return builder.fromResource(ResourceType.HTML, documentPath, aLocale).build().getPath();
  }

  public static boolean isContextualHelpEnabled()
  {
    return VM.getHelpButtonProperties().isContextualHelpEnabled();
  }

  /**
   * Needs an open session, since getSession is used rather than getSessionOrNull. The setter
   * decides which of the pane widths receives aContent.size; the preference is read first so the
   * other widths are kept when it is written back.
   */
  public static void savePaneSize(
      final BiConsumer<UserPreferencesNavigationPaneSize, Integer> aSetter,
      final SavePaneSizeContent aContent,
      final SessionContext aSessionContext)
  {
    final Session session = aSessionContext.getSession();
    final UserReference userReference = session.getUserReference();
    final Repository repository = aSessionContext.getRepository();
    UserPreferencesFactory factory = getUserPreferencesFactory(repository);

    if (factory == null)
    {
      factory = new UserPreferencesFactory((CfRepository) repository);
    }

    final UserPreferencesNavigationPaneSize pref = factory.getUserNavigationPaneSize(userReference);
    aSetter.accept(pref, aContent.size);
    // The session is cast to SessionImpl for persisting, so any other Session implementation
    // throws ClassCastException.
    factory.setUserNavigationPaneSize(pref, userReference, (SessionImpl) session);
  }

  /**
   * Returns the factory held in the repository's cache resources, or null; both callers then
   * create one themselves.
   */
  private static UserPreferencesFactory getUserPreferencesFactory(final Repository aRepository)
  {
    return ((CfRepository) aRepository).getFromCacheResourcesOrNull(CacheResources::getUserPreferences);
  }
}
