/*
 * Serves JSON endpoints under /perspective/v1 that list the perspectives a session may open,
 * describe one perspective, report icon URLs and access, and store the user's favorite
 * perspective. A perspective request goes through getPerspective, which picks the default or the
 * named perspective. It then hands off to mapAdvancedPerspective, which builds a fixed set of
 * sub-perspectives, or to mapCustomPerspective, which walks sections, groups and actions. That
 * walk drops items the client device or the session's permissions exclude, and prunes groups left
 * empty. The mapping steps read the injected request and the session, locale and repository from
 * the base class. Favorites are written by a procedure run in the dataspace that holds the
 * favorite table.
 */
package com.valbenia.x.ui.rest.perspective;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.adaptation.UowCfProcedure;
import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.base.misc.StreamUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.repository.Module;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.text.UserMessage;
import com.onwbp.boot.VM;
import com.onwbp.core.session.settings.UserAdvancedDataContextImpl;
import com.valbenia.addon.AddonActivationBridge;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.i18n.PpvMessages;
import com.valbenia.i18n.WorkflowMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.service.ActionPermission;
import com.valbenia.service.OperationException;
import com.valbenia.service.Procedure;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.ValueContextForUpdate;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.UIHttpManagerComponent;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.ui.header.HeaderMenuItem;
import com.valbenia.ui.header.HeaderMenuItemBridge;
import com.valbenia.ui.header.HeaderMenuItemContext;
import com.valbenia.ui.header.HeaderMenuItemContextImpl;
import com.valbenia.ui.perspective.Perspective;
import com.valbenia.ui.perspective.PerspectiveActionItem;
import com.valbenia.ui.perspective.PerspectiveGroupItem;
import com.valbenia.ui.perspective.PerspectiveHandler;
import com.valbenia.ui.perspective.PerspectiveIconType;
import com.valbenia.ui.perspective.PerspectiveItemWithIcon;
import com.valbenia.ui.perspective.PerspectiveSectionItem;
import com.valbenia.ui.perspective.PerspectiveTheme;
import com.valbenia.ui.perspective.favorite.PpvFavorite;
import com.valbenia.ui.perspective.favorite.PpvFavoriteAdaptationTable;
import com.valbenia.ui.perspective.favorite.PpvFavorite_RW;
import com.valbenia.ui.perspective.internal.PerspectiveActionExtended;
import com.valbenia.ui.perspective.internal.PerspectiveComponentActionParameter;
import com.valbenia.ui.perspective.internal.PerspectiveComponentActionPermission;
import com.valbenia.ui.perspective.internal.PpvActionMenuItem;
import com.valbenia.ui.perspective.internal.PpvMenuItem;
import com.valbenia.ui.perspective.internal.PpvPerspective;
import com.valbenia.ui.perspective.internal.PpvPerspectiveErgonomicPolicy;
import com.valbenia.workflow.WorkflowDefinitionsHomeSpec;
import com.valbenia.workflow.WorkflowView;
import com.valbenia.x.ui.internal.CacheConstants;
import com.valbenia.x.ui.internal.RequestUtils;
import com.valbenia.x.ui.rest.common.EntitySelection;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.DatasetTreeService;
import com.valbenia.x.ui.rest.dataset.json.Dataset;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.perspective.internal.AvatarHeaderHelper;
import com.valbenia.x.ui.rest.perspective.internal.PerspectiveServiceHelper;
import com.valbenia.x.ui.rest.perspective.json.AdvancedPerspective;
import com.valbenia.x.ui.rest.perspective.json.AdvancedPerspectiveSpec;
import com.valbenia.x.ui.rest.perspective.json.Parameter;
import com.valbenia.x.ui.rest.perspective.json.PermissionsDTO;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveErgonomicPolicyDTO;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveIconURLs;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveId;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveMenu;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveSection;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveSpec;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveThemeDTO;
import com.valbenia.x.ui.rest.perspective.json.SubPerspective;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * The REST service for perspectives information.
 */
@Path("/perspective/v1")
public final class PerspectiveService extends AbstractServiceWithSessionContext
{

  /**
   * Development perspective directory if enabled.
   */
  private static final String DEV_PERSPECTIVE_DIRECTORY = "plug/perspective";

  /**
   * Marks development perspective ids. addDevPerspectives adds it to each file name,
   * getDevPerspective strips it again, and getPerspective and getPermissions test for it.
   */
  private static final String DEV_PERSPECTIVE_NAME_PREFIX = "dev:";

  /**
   * Injected per request by JAX-RS. It gives the servlet context used to find the development
   * directory, and it is passed to the helper that builds logo and favicon URLs.
   */
  @Context
  private HttpServletRequest request;

  /**
   * REST call to get list of perspectives.
   *
   * @return list of perspectives.
   */
  @GET
  @Path("/list")
  @Produces(MediaType.APPLICATION_JSON)
  public List<PerspectiveId> getPerspectiveList()
  {
    final Session session = getSession();
    final String device = getSessionContext().getClientDevice();

    // The handler is built per call from the repository and the current session.
    PerspectiveHandler perspectiveHandler = PerspectiveHandler.newInstance(getRepository(), session);

    // The favorite is looked up once, so each listed perspective only needs a name comparison.
    // When the user has no favorite the name stays null, and no entry is marked.
    Perspective favoritePerspective = perspectiveHandler.getFavoritePerspective(session.getUserReference());
    String favoritePerspectiveName = null;
    if (favoritePerspective != null)
    {
      favoritePerspectiveName = favoritePerspective.getName();
    }

    List<Perspective> perspectiveList = perspectiveHandler.getPerspectives(session.getUserReference());

    List<PerspectiveId> result = new LinkedList<>();
    for (final Perspective perspective : perspectiveList)
    {
      // The cast requires the handler to return PpvPerspective instances, because the device check
      // exists only on that type.
      PpvPerspective ppvPerspective = (PpvPerspective) perspective;
      // Perspectives not allowed for the client device are skipped, so they are neither listed nor
      // able to be marked as favorite.
      if (!ppvPerspective.isAllowedForDevice(device))
      {
        continue;
      }

      // A plain name match. With favorite "sales", only the entry whose name is exactly "sales"
      // gets isFavorite set.
      boolean isFavorite = favoritePerspectiveName != null && favoritePerspectiveName.equals(perspective.getName());
      PerspectiveId id = mapPerspectiveId(perspective, isFavorite);
      result.add(id);
    }

    // Development entries are appended after the repository ones. They get no device filtering and
    // no favorite flag.
    if (VM.dev.isInternalDevelopmentEnvironment())
    {
      addDevPerspectives(result);
    }

    return result;
  }

 @GET
  @Path("/permissions/{perspectiveId}")
  @Produces(MediaType.APPLICATION_JSON)
  public PermissionsDTO getPermissions(@PathParam("perspectiveId") final String aPerspectiveId)
  {
    // The lookup takes the session as well as the repository. isAllowed is true only when a
    // perspective was found, is activated and allows the client device. The user's profile is not
    // part of this check.
    PpvPerspective perspective = PpvPerspective.getInstance(aPerspectiveId,getSession(),getRepository());
	PermissionsDTO response = new PermissionsDTO();
	response.isAllowed=perspective != null && perspective.isActivated() && perspective.isAllowedForDevice(getSessionContext().getClientDevice());
    // In the internal development environment, any "dev:" id reports as allowed, even when the
    // repository has no perspective by that name.
    if (VM.dev.isInternalDevelopmentEnvironment() && aPerspectiveId.startsWith(DEV_PERSPECTIVE_NAME_PREFIX))
    {
      response.isAllowed=true;
    }
	return response;
  }

  private void addDevPerspectives(List<PerspectiveId> result)
  {

    try
    {
      // getRealPath can return null when the web application is not unpacked on disk. In that case
      // the File constructor throws, the catch logs the error, and the list is returned without
      // development entries.
      final String path = request.getServletContext().getRealPath(DEV_PERSPECTIVE_DIRECTORY);
      File directory = new File(path);
      // listFiles returns null when the path is not a readable directory. That case adds nothing.
      File[] listFiles = directory.listFiles();
      if (listFiles != null)
      {
        for (File aFile : listFiles)
        {
          PerspectiveId id = new PerspectiveId();
          // A file "demo.json" gives id "dev:demo.json" and label "dev: demo.json". Only the label
          // has the space, and getDevPerspective later strips the prefix from the id.
          id.id = DEV_PERSPECTIVE_NAME_PREFIX + aFile.getName();
          id.label = DEV_PERSPECTIVE_NAME_PREFIX + " " + aFile.getName();
          result.add(id);
        }
      }
    }
    catch (Exception e)
    {
      // Errors are logged with the request, and the caller keeps the list built so far.
      VM.log.frontEndError("PerspectiveService.addDevPerspectives", "error when loading dev perspective", e, request);
    }
  }

  /**
   * Get the default perspective details for current locale.
   * 
   * @return the perspective details.
   */
  @GET
  @Path("/info")
  @Produces(MediaType.APPLICATION_JSON)
  public PerspectiveSpec getDefaultPerspective()
  {
      // A null id skips the development branch of getPerspective, so the result is a
      // PerspectiveSpec or a NotFoundException. This is why the cast holds.
      return (PerspectiveSpec) getPerspective(null);
  }

  /**
   * Get the perspective details for current locale.
   * 
   * @param aPerspectiveId
   *          the perspective or null for default perspective.
   * @return the perspective details.
   */
  @GET
  @Path("/info/{perspectiveId}")
  @Produces(MediaType.APPLICATION_JSON)
  public Object getPerspective(@PathParam("perspectiveId") final String aPerspectiveId)
  {
    // The return type is Object because this branch returns the raw text of a development file
    // instead of a mapped spec.
    if (VM.dev.isInternalDevelopmentEnvironment() && aPerspectiveId != null
        && aPerspectiveId.startsWith(DEV_PERSPECTIVE_NAME_PREFIX))
    {
        // When the file cannot be read, the helper returns null. The code then goes on to the
        // repository lookup with the full prefixed id.
        String devPerspective = getDevPerspective(aPerspectiveId);
        if (devPerspective != null)
        {
          return devPerspective;
        }
    }

    PpvPerspective perspective;
    // Null or empty selects the default perspective, resolved from the user, the locale and the
    // client device. An empty Optional becomes null and ends in the 404 below.
    if (StringUtils.isEmpty(aPerspectiveId))
    {
      // Get default perspective
      Optional<PpvPerspective> optionalPerspective = PpvPerspective.getDefaultPerspective(getSession().getUserReference(), getLocale(), getSessionContext().getClientDevice(), getRepository());
      perspective = optionalPerspective.isPresent() ? optionalPerspective.get() : null;
    }
    else
    {
      // A named lookup uses only the repository. Activation, device and profile checks are left to
      // the two mapping methods.
      perspective = PpvPerspective.getInstance(aPerspectiveId, getRepository());
    }

    String device = getSessionContext().getClientDevice();
    if (perspective == null)
    {
      // MessageFormat turns the doubled quotes into single quotes, giving "Perspective 'x' not
      // found for device 'd'". For the default perspective the id part is printed as "null".
      throw new NotFoundException(MessageFormat.format("Perspective ''{0}'' not found for device ''{1}''",aPerspectiveId,device));
    }

    PerspectiveSpec jsonPerspective;
    // An advanced perspective gets the sub-perspective layout, and any other perspective gets the
    // section and menu tree.
    if (perspective.isAdvanced())
    {
      jsonPerspective = mapAdvancedPerspective(perspective,device);
    } else
    {
      jsonPerspective = mapCustomPerspective(perspective,device);
    }

    // A null from either mapper means the perspective exists but is not activated, not allowed for
    // the device or not allowed for the profile. It is reported with the same 404 as a missing
    // perspective.
    if (jsonPerspective == null)
    {
      throw new NotFoundException(MessageFormat.format("Perspective ''{0}'' not found for device ''{1}''",aPerspectiveId,device));
    }

    return jsonPerspective;
  }

  private String getDevPerspective(String aPerspectiveId)
  {
    try
    {
      // Removes the prefix, so "dev:demo.json" becomes the resource name "demo.json" under the
      // development directory.
      String perspectiveName = aPerspectiveId.substring(DEV_PERSPECTIVE_NAME_PREFIX.length());
      try (final ByteArrayOutputStream buffer = new ByteArrayOutputStream())
      {
        // The resource is resolved through the servlet context, not the file system. Any failure
        // while opening or copying it is caught below and turns into a null result.
        try (InputStream in = RequestUtils.getServletContext(request).getResourceAsStream(DEV_PERSPECTIVE_DIRECTORY + "/" + perspectiveName))
        {
          StreamUtils.copy(in, buffer, false);
          buffer.flush();
        }
        // The file bytes are decoded as UTF-8 and returned as-is, so the client receives the
        // file's own JSON.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
      }
    }
    catch (Exception e)
    {
      VM.log.frontEndError("PerspectiveService.getDevPerspective", "error when loading dev perspective", e, request);
    }
    return null;
  }

  @GET
  @Path("/advanced/{subPerspectiveId}")
  @Produces(MediaType.APPLICATION_JSON)
  public AdvancedPerspective getAdvancedSubPerspective(@PathParam("subPerspectiveId") final String aSubPerspectiveId)
  {
    // The overloads chain down, passing null for each missing path segment, so all three routes
    // end in getAdvancedPerspectiveForDataset.
    return getAdvancedSubPerspectiveForDataspace(aSubPerspectiveId, null);
  }

  @GET
  @Path("/advanced/{subPerspectiveId}/{dataspaceKey}")
  @Produces(MediaType.APPLICATION_JSON)
  public AdvancedPerspective getAdvancedSubPerspectiveForDataspace(@PathParam("subPerspectiveId") final String aSubPerspectiveId, @PathParam("dataspaceKey") final String aDataspaceKey)
  {
    return getAdvancedPerspectiveForDataset(aSubPerspectiveId, aDataspaceKey, null);
  }

  @GET
  @Path("/advanced/{subPerspectiveId}/{dataspaceKey}/{datasetRef}")
  @Produces(MediaType.APPLICATION_JSON)
  public AdvancedPerspective getAdvancedPerspectiveForDataset(@PathParam("subPerspectiveId") final String aSubPerspectiveId, @PathParam("dataspaceKey") final String aDataspaceKey, @PathParam("datasetRef") final String aDatasetRef)
  {
    // The perspective definition is always the one named by ManagerHomeSpec's string name, fetched
    // through getPerspective with its access checks and 404.
    PerspectiveSpec perspectiveDefinition = (PerspectiveSpec) getPerspective(ManagerHomeSpec.INSTANCE.getStringName());
    DspDataspace dataspace = null;

    Dataset dataset = null;
    final SessionImpl session = (SessionImpl) getSession();
    if (!StringUtils.isEmpty(aDataspaceKey))
    {
      // Validate data space

      HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
      // A null result, meaning no read or write access, leaves both dataspace and dataset empty in
      // the response.
      dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,getSessionContext());
      if (dataspace != null)
      {
        // Stores the dataspace as the user's last working home. A later call without a dataspace
        // key falls back to it, and mapAdvancedPerspective reports it as the default dataspace.
        UserAdvancedDataContextImpl.setLastWorkingHome(HomeKey.parse(aDataspaceKey), session);
        DatasetTreeService datasetTree = new DatasetTreeService(getSessionContext());
        List<Dataset> dataspaceChildren = datasetTree.getDatasetTree(aDataspaceKey);

        // Search default dataset

        if (!StringUtils.isEmpty(aDatasetRef) || dataspaceChildren.size() == 1)
        {
          String datasetRefApplied = StringUtils.isEmpty(aDatasetRef) ? dataspaceChildren.get(0).ref : aDatasetRef;
          dataset = new DatasetTreeService(getSessionContext()).getDataset(aDataspaceKey, datasetRefApplied);
        }
      }
    } else
    {
      // Search default dataspace
      Optional<HomeKey> lastWorkingHomeKey = UserAdvancedDataContextImpl.getLastWorkingHome(session);
      // The fallback dataspace is checked for permission again. This branch never selects a
      // dataset.
      if (lastWorkingHomeKey.isPresent())
      {
        dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(lastWorkingHomeKey.get(),getSessionContext());
      }
    }

    AdvancedPerspective result = new AdvancedPerspective();
    result.perspective=perspectiveDefinition;
    // The dataspace DTO is built only when a dataspace was resolved. Otherwise the field is null.
    result.dataspace= dataspace == null ? null : DataspaceHelper.getDto(dataspace, getSessionContext());
    result.dataset=dataset;
    return result;
  }

  private PerspectiveId mapPerspectiveId(final Perspective aPerspective, final boolean isFavorite)
  {
    PerspectiveId result = new PerspectiveId();
    result.id = aPerspective.getName();
    // The label is resolved in the session locale.
    result.label = aPerspective.getLabel(getLocale());
    result.isFavorite = isFavorite;
    return result;
  }


  /**
   *
   * @param perspective
   * @return an AdvancedPerspectiveSpec or null if the perspective is not allowed or does not exist.
   */
  private PerspectiveSpec mapAdvancedPerspective(final PpvPerspective perspective, String aDeviceId)
  {
    // check access

    if (perspective == null || !perspective.isAdvanced() || VM.getSettingsForPerspectives().isAdvancedDisabled())
    {
      // Returns null when the perspective is not advanced or when advanced perspectives are
      // disabled in the global perspective settings. An administrator cannot override this.
      return null;
    }

    final SessionImpl session = (SessionImpl) getSession();

    // A perspective that fails the activation, device or profile check is still served to the
    // built-in administrator or to any user holding the Administrator profile. All other users get
    // null.
    if (!perspective.isActivated() || !perspective.isAllowedForDevice(aDeviceId) || !perspective.isAllowedForProfile(session.getUserReference(),session.getDirectory()))
    {
      // exception when user is admin.
      UserReference aUser = getSession().getUserReference();
      DirectoryHandler aDirectoryHandler = getSession().getDirectory();

      if (!perspective.isAdvanced() || !(aUser.isBuiltInAdministrator() || aDirectoryHandler.isProfileIncluded(aUser, Profile.ADMINISTRATOR)))
      {
        return null;
      }
    }

    // create perspective

    AdvancedPerspectiveSpec perspectiveSpec = new AdvancedPerspectiveSpec();
    perspectiveSpec.id = perspective.getName();
    perspectiveSpec.label = perspective.getLabel(getLocale());

    // The last working home, when present, becomes the default dataspace in its formatted string
    // form.
    Optional<HomeKey> lastWorkingHomeKey = UserAdvancedDataContextImpl.getLastWorkingHome(session);
    lastWorkingHomeKey.ifPresent(homeKey -> perspectiveSpec.defaultDataspace = homeKey.format());

    List<SubPerspective> subPerspectives = new LinkedList<>();

    SessionPermissionsImpl sessionPermissions = session.getPermissions();
    // The Data category is always added. Each later category is added only when the session's
    // global permission for that area is not hidden.
    subPerspectives.add(mapSubPerspective(FunctionalCategory.getData(), 100));

    if (!sessionPermissions.getGlobalPermissionToDataSpace().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getDataSpaces(), 200));
    }
    if (!sessionPermissions.getGlobalPermissionToWorkflow().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getWorkflow(), 300));
    }
    if (!sessionPermissions.getGlobalPermissionToDataModel().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getModelingDMA(),400));
    }
    if (!sessionPermissions.getGlobalPermissionToWorkflowModel().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getModelingWorkflow(), 500));
    }
    if (!sessionPermissions.getGlobalPermissionToDataServices().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getDataServices(), 600));
    }
    if (!sessionPermissions.getGlobalPermissionToAdministration().isHidden())
    {
      subPerspectives.add(mapSubPerspective(FunctionalCategory.getAdmin(), 700));
    }

    // Add-on entries carry their own positions. The built-in positions are spaced by 100, so an
    // add-on at 250 lands between data spaces (200) and workflow (300).
    subPerspectives.addAll(getAddonModulesMenuItems());

    // List.sort is stable, so on equal positions a built-in category stays ahead of an add-on
    // entry.
    subPerspectives.sort(Comparator.comparingInt(sp -> sp.position));

    perspectiveSpec.subPerspectives = subPerspectives;
    // Data is the default sub-perspective because it is the only category added unconditionally.
    perspectiveSpec.defaultSubPerspective = FunctionalCategory.getData().getKey();
    // The theme version comes from ManagerHomeSpec, while the logo and favicon below are keyed by
    // this perspective's name.
    perspectiveSpec.themeVersion = CacheConstants.THEME_PARAM_NAME + PerspectiveServiceHelper.getPerspectiveThemeVersion(ManagerHomeSpec.INSTANCE);
    perspectiveSpec.versionQueryParameter = CacheConstants.getVersionParameter();
    PerspectiveIconURLs iconURLs = new PerspectiveIconURLs();
    iconURLs.logoURL = PerspectiveServiceHelper.getPerspectiveURLLogo(perspective.getName(),request, getSessionContext());
    iconURLs.faviconURL = PerspectiveServiceHelper.getPerspectiveURLFavIcon(perspective.getName(), request, getSessionContext());
    perspectiveSpec.iconURLs = iconURLs;
    perspectiveSpec.ergonomicPolicy = mapPerspectiveErgonomicPolicy(perspective);
    perspectiveSpec.theme = mapPerspectiveTheme(perspective);
    perspectiveSpec.avatarHeaderPosition = AvatarHeaderHelper.getAvatarHeaderPosition(perspective.getName());

    return perspectiveSpec;
  }

  private List<SubPerspective> getAddonModulesMenuItems()
  {
    List<SubPerspective> items = new ArrayList<>();
    // Only enabled modules are visited, in the order the iterator yields them.
    final Iterator<Module> iterator = VM.moduleHome.findAllEnabledModulesIterator();
    while (iterator.hasNext())
    {
      final Module aModule = iterator.next();
      final ModuleName moduleName = aModule.getModuleName();

      // Check add-ons activation
      if (moduleName.isAddonModule() && AddonActivationBridge.getActivation(moduleName, getRepository()).isDisabled())
      {
        continue;
      }

      // Retrieve header menu items defined in the module if any
      if (aModule.hasHeaderMenuItemDefined())
      {
        for (final HeaderMenuItem headerMenuItem : aModule.getHeaderMenuItems())
        {
          // Each header item gets its own context built from the session, repository and locale.
          // The item's permission, label, position, icon and component are all evaluated against
          // it.
          final HeaderMenuItemContext menuContext = new HeaderMenuItemContextImpl(getSession(), getRepository(), getLocale());
          ActionPermission permission = headerMenuItem.getActionPermission(menuContext);
          // A null permission and a disabled one both exclude the item.
          if (permission != null && permission.isEnabled())
          {
            items.add(mapAddonSubPerspective(menuContext, headerMenuItem));
          }
        }
      }
    }

    return items;
  }

  @GET
  @Path("/icons")
  @Produces(MediaType.APPLICATION_JSON)
  @AnonymousAccessEnabled
  public PerspectiveIconURLs getPerspectiveDefaultIcons()
  {
    // A null perspective name asks the helper for the default icons. This endpoint and the one
    // below allow anonymous access.
    return getPerspectiveIcons(request, null);
  }

  @GET
  @Path("/icons/{perspectiveId}")
  @Produces(MediaType.APPLICATION_JSON)
  @AnonymousAccessEnabled
  public PerspectiveIconURLs getPerspectiveIcons(@Context HttpServletRequest request, @PathParam("perspectiveId") String perspectiveName)
  {
    PerspectiveIconURLs iconURLs = new PerspectiveIconURLs();
    iconURLs.logoURL = PerspectiveServiceHelper.getPerspectiveURLLogo(perspectiveName, request, getSessionContext());
    iconURLs.faviconURL = PerspectiveServiceHelper.getPerspectiveURLFavIcon(perspectiveName, this.request, getSessionContext());
    return iconURLs;
  }

  private SubPerspective mapAddonSubPerspective(HeaderMenuItemContext menuContext, HeaderMenuItem headerMenuItem)
  {
    final SubPerspective subPerspective = new SubPerspective();
    // The id is the header item's key in formatted form, so the client can tell add-on entries
    // apart from category keys.
    subPerspective.id = HeaderMenuItemBridge.getKey(headerMenuItem).format();
    subPerspective.label = headerMenuItem.getLabel(menuContext).formatMessage(getLocale());
    subPerspective.isAddonMenu = true;
    subPerspective.position = headerMenuItem.getPosition(menuContext);

    subPerspective.icon = new PerspectiveIcon();
    subPerspective.icon.reference = headerMenuItem.getIconSVGPath(menuContext);
    subPerspective.icon.type = PerspectiveIcon.Type.svg;

    // serviceSelection is always set, even when there is no component to open. Such an entry
    // reaches the client with a null key and no parameter list.
    subPerspective.serviceSelection = new PerspectiveMenu.Service();

    final UIHttpManagerComponent uiHttpManagerComponent = headerMenuItem.getUIHttpManagerComponent(menuContext);
    if (uiHttpManagerComponent == null || uiHttpManagerComponent.getService() == null)
    {
      return subPerspective;
    }

    subPerspective.serviceSelection.key = uiHttpManagerComponent.getService().format();
    subPerspective.serviceSelection.parameters = new ArrayList<>();

    // Only these HTTP parameter names are passed on to the client. Any other parameter of the
    // component is dropped.
    final Set<String> allowedPNames = new HashSet<String>(Arrays.asList(UIHttpConstants.PNAME_BRANCH, UIHttpConstants.PNAME_INSTANCE, UIHttpConstants.PNAME_XPATH, UIHttpConstants.PNAME_FIRST_CALL_DISPLAY, UIHttpConstants.PNAME_VIEWPUBLICATION, UIHttpConstants.PNAME_VERSION, UIHttpConstants.PNAME_TRACKING_INFO, UIHttpConstants.PNAME_COMPARE_FILTER, UIHttpConstants.COMPARE_PREFIX + UIHttpConstants.PNAME_BRANCH, UIHttpConstants.COMPARE_PREFIX + UIHttpConstants.PNAME_VERSION, UIHttpConstants.COMPARE_PREFIX + UIHttpConstants.PNAME_INSTANCE, UIHttpConstants.COMPARE_PREFIX + UIHttpConstants.PNAME_XPATH, UIHttpConstants.PNAME_SCOPE,
        UIHttpConstants.PNAME_REDIRECT, UIHttpConstants.PNAME_VIEW_FEATURES, UIHttpConstants.PNAME_RECORD_FEATURES, UIHttpConstants.PNAME_DATASET_FEATURES, UIHttpConstants.PNAME_WORKFLOW_VIEW, UIHttpConstants.PNAME_START_WORKITEM, UIHttpConstants.PNAME_THEME));

    // For example, a component carrying the branch parameter and a parameter "foo" gives one
    // Parameter for the branch only, with its value read from the component.
    for (final String paramName : uiHttpManagerComponent.getHttpParameterNames())
    {
      if (allowedPNames.contains(paramName))
      {
        final Parameter<String> serviceParameter = new Parameter<>();
        serviceParameter.name = paramName;
        serviceParameter.value = uiHttpManagerComponent.getHttpParameterValue(paramName);
        subPerspective.serviceSelection.parameters.add(serviceParameter);
      }
    }

    return subPerspective;
  }

  private SubPerspective mapSubPerspective(FunctionalCategory aFunctionalCategory, final int position)
  {
    SubPerspective subPerspective = new SubPerspective();
    subPerspective.id = aFunctionalCategory.getKey();
    subPerspective.label = aFunctionalCategory.getLabel(getLocale());
    subPerspective.icon = new PerspectiveIcon();
    // The CSS icon class is a fixed prefix plus the category key, so each built-in category maps
    // to its own style.
    subPerspective.icon.reference = "_ebx_" + aFunctionalCategory.getKey();
    subPerspective.icon.type = PerspectiveIcon.Type.css;
    subPerspective.isAddonMenu = false;
    subPerspective.position = position;

    // The workflow modeling category opens on the workflow definitions dataspace. It carries a
    // localized label so the client can show it without another request.
    if (aFunctionalCategory.isModelingWorkflow())
    {
      EntitySelection defaultEntity = new EntitySelection();
      defaultEntity.dataspaceKey = WorkflowDefinitionsHomeSpec.BRANCH.format();
      LabelDescriptionDto labelDescription = new LabelDescriptionDto();
      labelDescription.label = WorkflowMessages.get_Workflow_Branch_Definitions_Label().formatMessage(getLocale());
      defaultEntity.dataspaceDoc = labelDescription;
      subPerspective.defaultEntity = defaultEntity;
    }

    // The workflow category opens on the inbox view by default.
    if (aFunctionalCategory.isWorkflow())
    {
      EntitySelection defaultEntity = new EntitySelection();
      defaultEntity.workflowView = WorkflowView.INBOX.format();
      subPerspective.defaultEntity = defaultEntity;
    }

    return subPerspective;
  }

  /**
   * Map the PPV perspective to the big JSON structure.
   *
   * @param perspective
   * @return an PerspectiveSpec or null if the perspective is not allowed or does not exist.
   */

  private PerspectiveSpec mapCustomPerspective(final PpvPerspective perspective, String aDeviceId)
  {
    // check access

    if (perspective == null || perspective.isAdvanced())
    {
      // Advanced perspectives are rejected here. Unlike mapAdvancedPerspective, this method has no
      // administrator exception to the access checks below.
      return null;
    }
    final Session session = getSession();
    if (!perspective.isActivated() || !perspective.isAllowedForDevice(aDeviceId) || !perspective.isAllowedForProfile(session.getUserReference(),session.getDirectory()))
    {
      return null;
    }

    // create the perspective

    PerspectiveSpec perspectiveSpec = new PerspectiveSpec();
    perspectiveSpec.id = perspective.getName();
    perspectiveSpec.label = perspective.getLabel(getLocale());

    List<PerspectiveSection> sections = new LinkedList<>();
    perspectiveSpec.sections = sections;

    // A section is dropped when mapSection returns null, which happens when the section is
    // excluded for the device, or when none of its menus survived filtering and pruning.
    for (final PerspectiveSectionItem sectionItem : perspective.getSectionItems())
    {
      PerspectiveSection section = mapSection(perspective.getName() , sectionItem, aDeviceId);
      if (section != null)
      {
        if (section.menus.size() > 0)
        {
          sections.add(section);
        }
      }
    }
    // The default action is sent as the item's numeric id in string form, the same form used for
    // menu ids, so the client can match it.
    PerspectiveActionItem defaultActionItem = perspective.getDefaultActionItem();
    if (defaultActionItem != null)
    {
      perspectiveSpec.defaultAction = Integer.toString(defaultActionItem.getId());
    }

    // The theme version is keyed by this perspective's own name, not by ManagerHomeSpec as in the
    // advanced case.
    perspectiveSpec.themeVersion = CacheConstants.THEME_PARAM_NAME + PerspectiveServiceHelper.getPerspectiveThemeVersion(AdaptationName.forName(perspective.getName()));
    perspectiveSpec.versionQueryParameter = CacheConstants.getVersionParameter();
    PerspectiveIconURLs iconURLs = new PerspectiveIconURLs();
    iconURLs.logoURL = PerspectiveServiceHelper.getPerspectiveURLLogo(perspective.getName(), request, getSessionContext());
    iconURLs.faviconURL = PerspectiveServiceHelper.getPerspectiveURLFavIcon(perspective.getName(), this.request, getSessionContext());
    perspectiveSpec.iconURLs = iconURLs;
    perspectiveSpec.ergonomicPolicy = mapPerspectiveErgonomicPolicy(perspective);
    perspectiveSpec.theme = mapPerspectiveTheme(perspective);
    perspectiveSpec.avatarHeaderPosition = AvatarHeaderHelper.getAvatarHeaderPosition(perspective.getName());

    return perspectiveSpec;
  }

  private PerspectiveErgonomicPolicyDTO mapPerspectiveErgonomicPolicy(final Perspective aPerspective)
  {
    // Both callers pass a PpvPerspective, which is the only type that exposes the ergonomic
    // policy.
    PpvPerspective perspective = (PpvPerspective) aPerspective;

    PpvPerspectiveErgonomicPolicy ergonomicPolicy = perspective.getErgonomicPolicy();
    PerspectiveErgonomicPolicyDTO result = new PerspectiveErgonomicPolicyDTO();

    // Only the message-box autodisplay severity is carried over into the DTO.
    result.messageBoxAutodisplaySeverity = ergonomicPolicy.getMessageBoxAutodisplaySeverity();

    return result;
  }

  private PerspectiveThemeDTO mapPerspectiveTheme(final Perspective aPerspective)
  {
    PerspectiveTheme theme = aPerspective.getTheme();

    PerspectiveThemeDTO themeDTO = new PerspectiveThemeDTO();
    // Only the form input width is taken from the theme.
    themeDTO.formInputWidth = theme.getFormInputsWidth();
    return themeDTO;
  }

/**
 * Map a section to some section menus.
 *  @param perspectiveName
 * @param section
 * @return null or a perspective section with a list of menus.
 */
private PerspectiveSection mapSection(final String perspectiveName,
            final PerspectiveSectionItem section, String aDeviceId)
  {
    if (section == null)
    {
      return null;
    }

    // The cast is needed because the device check exists only on PpvMenuItem.
    if (!((PpvMenuItem) section).isAllowedForDevice(aDeviceId))
    {
      return null;
    }

    final Locale locale = getLocale();
    final PerspectiveSection result = new PerspectiveSection();
    result.hasTopSeparator = section.hasTopSeparator();
    result.label = section.getLabel(locale).formatMessage(locale);

    final List<PerspectiveMenu> menus = new LinkedList<>();
    result.menus = menus;

    for (final PerspectiveItemWithIcon item : section.getItems())
    {
        PerspectiveMenu mappedItem = mapPerspectiveItemWithIcon(perspectiveName, item, aDeviceId);
        if (mappedItem != null)
        {
          // Nested empty groups are pruned first, so the size check below sees the pruned
          // children. For example, group A holding only group B, whose single action was filtered
          // out, loses B and is then dropped.
          removeEmptyGroups(mappedItem);
          // Actions and components are kept as mapped, and a group is kept only when at least one
          // child remains.
          if (mappedItem.type != PerspectiveMenu.Type.group || mappedItem.children.size() > 0)
          {
            menus.add(mappedItem);
          }
        }
    }
    return result;
  }

  private PerspectiveMenu mapPerspectiveItemWithIcon(final String perspectiveName,
      final PerspectiveItemWithIcon item, String aDeviceId)
  {
    if (item == null) {
      return null;
    }

    // A device-excluded item is dropped together with its whole subtree, since its children are
    // never visited.
    if (!((PpvMenuItem) item).isAllowedForDevice(aDeviceId))
    {
      return null;
    }

    switch (item.getType())
    {
    case group:
      return mapPerspectiveGroupItem(perspectiveName, (PerspectiveGroupItem) item, aDeviceId);
    case action:
      return mapPerspectiveActionItem((PerspectiveActionItem) item);
    default:
      // Only group and action items are supported. Any other type aborts the whole perspective
      // mapping with a runtime exception.
      throw new EbxRuntimeException("Unexpected item type: " + item.getType());
    }
  }

  private PerspectiveMenu mapPerspectiveActionItem(final PerspectiveActionItem item)
  {
    final Locale locale = getLocale();
    // The permission is computed against the current session. Error shows the item but disables
    // it, Enabled maps it fully, and any other value hides it.
    final PpvActionMenuItem.Permission permission = ((PpvActionMenuItem) item).getPermission(getSession());

    if (permission == PpvActionMenuItem.Permission.Error)
    {
      // Display the action but it cannot be executed.
      final PerspectiveMenu result = new PerspectiveMenu();
      result.type = PerspectiveMenu.Type.component;
      result.id = Integer.toString(item.getId());
      result.icon = mapPerspectiveIcon(item.getIcon());
      UserMessage label;
      try
      {
        label = item.getLabel(locale);
      }
      catch (final Exception ex)
      {
        // A failing label provider does not abort the mapping. The error is logged, and the
        // generic action label is used instead.
        VM.log.kernelError("Error generating label of perspective item. Default label will be used.", ex);
        label = PpvMessages.get_Menu_Item_Action_Label();
      }

      result.label = label.formatMessage(locale);
      final UserMessage description = item.getDescription();
      result.description = description == null ? null : description.formatMessage(locale);
      return result;
    }
    else if (permission != PpvActionMenuItem.Permission.Enabled)
    {
      // The action must not be displayed
      return null;
    }
    // The on-close target is sent as the id of the item to select when the action closes, or as
    // null when there is none.
    final String selectionOnClose = item.getSelectionOnClose() != null ? Integer.toString(item.getSelectionOnClose().getId()) : null;
    PerspectiveActionExtended action = (PerspectiveActionExtended) item.getAction();
    if (action.isService())
    {
      final PerspectiveMenu result = new PerspectiveMenu();
      result.type = PerspectiveMenu.Type.service;
      result.id = Integer.toString(item.getId());
      result.icon = mapPerspectiveIcon(item.getIcon());
      result.label = item.getLabel(locale).formatMessage(locale);
      final UserMessage description = item.getDescription();
      result.description = description == null ? null : description.formatMessage(locale);
      result.onCloseActionId = selectionOnClose;
      PerspectiveMenu.Service aService = new PerspectiveMenu.Service();
      // The service key may be null. The client then receives a service entry without a key.
      aService.key = action.getServiceKey() != null ? action.getServiceKey().format() : null;
      final Map<String, String> parameters = action.getParameters();
      if (parameters != null && !parameters.isEmpty())
      {
        aService.parameters = new ArrayList<Parameter<String>>(parameters.size());
        for (final String key : parameters.keySet())
        {
          // The service-name parameter is skipped in any letter case, because the key is already
          // carried in aService.key.
          if (UIHttpConstants.PNAME_SERVICE.equalsIgnoreCase(key))
          {
            continue;
          }
          final String value = parameters.get(key);
          final Parameter<String> serviceParameter = new Parameter<>();
          serviceParameter.name = key;
          serviceParameter.value = value;
          aService.parameters.add(serviceParameter);
        }
      }
      result.service = aService;
      return result;
    }

    // Component actions need an explicit profile authorization. Without one the item is hidden,
    // even when its menu permission was Enabled.
    final PerspectiveMenu.Component component = mapPerspectiveComponentAction(action);
    if (component == null)
    {
      return null;
    }

    final PerspectiveMenu result = new PerspectiveMenu();
    result.type = PerspectiveMenu.Type.component;
    result.id = Integer.toString(item.getId());
    result.icon = mapPerspectiveIcon(item.getIcon());
    result.label = item.getLabel(locale).formatMessage(locale);
    final UserMessage description = item.getDescription();
    result.description = description == null ? null : description.formatMessage(locale);
    result.component = component;
    result.onCloseActionId = selectionOnClose;
    return result;
  }

  private PerspectiveMenu.Component mapPerspectiveComponentAction(final PerspectiveActionExtended action)
  {
    final Session session = getSession();
    boolean isAuthorized = false;

    // Permissions are read in order. A matching restriction returns null at once, and a matching
    // grant sets isAuthorized. After a grant, only restrictions are still examined. So any
    // restriction matching the user denies access whatever its position, and at least one matching
    // grant is required. For example, grant P1 plus restriction P2, for a user in both profiles,
    // gives null.
    for (final PerspectiveComponentActionPermission permission : action.getPermissions())
    {
      final boolean isRestriction = permission.isRestriction();
      if (isAuthorized && !isRestriction)
      {
        continue;
      }
      if (!session.isUserInRole(permission.getProfile()))
      {
        continue;
      }

      if (isRestriction)
      {
        return null;
      }

      isAuthorized = true;
    }

    // An empty permission list, or one with no matching grant, leaves the action unauthorized.
    if (!isAuthorized)
    {
      return null;
    }

    final PerspectiveMenu.Component result = new PerspectiveMenu.Component();
    result.module = action.getModulePath();
    result.name = action.getComponentPath();
    final List<Parameter<?>> properties = new LinkedList<Parameter<?>>();
    result.properties = properties;

    // Every component parameter is converted and kept in its declared order.
    for (final PerspectiveComponentActionParameter param : action.getComponentParameters())
    {
      final Parameter<?> mappedParam = mapPerspectiveComponentActionParameter(param);
      properties.add(mappedParam);
    }
    return result;
  }

  private Parameter<?> mapPerspectiveComponentActionParameter(final PerspectiveComponentActionParameter param)
  {
    final Parameter<Object> result = new Parameter<Object>();
    result.name = param.getName();
    switch (param.getType())
    {
    case DOUBLE: {
      // A raw value that is not a number makes Double.valueOf throw NumberFormatException, which
      // aborts the perspective mapping.
      result.value = Double.valueOf(param.getRawValue());
      break;
    }
    case BOOLEAN: {
      // Boolean.valueOf is true only for "true" in any letter case. "yes", "1" or null all give
      // false.
      result.value = Boolean.valueOf(param.getRawValue());
      break;
    }
    case STRING:
    // Unknown types fall through to the string case, so the raw text is sent unchanged.
    default: {
      result.value = param.getRawValue();
      break;
    }
    }

    return result;
  }

  private PerspectiveMenu mapPerspectiveGroupItem(final String perspectiveName,
      final PerspectiveGroupItem item, String aDeviceId)
  {
    final Locale locale = getLocale();
    final PerspectiveMenu result = new PerspectiveMenu();
    result.type = PerspectiveMenu.Type.group;
    result.id = Integer.toString(item.getId());
    result.icon = mapPerspectiveIcon(item.getIcon());
    result.label = item.getLabel(locale).formatMessage(locale);
    final UserMessage description = item.getDescription();
    result.description = description == null ? null : description.formatMessage(locale);
    final List<PerspectiveMenu> children = new LinkedList<PerspectiveMenu>();
    result.children = children;

    // Children are mapped by the same dispatcher, so nested groups recurse with the same device
    // filter. Empty groups are removed later by removeEmptyGroups.
    for (final PerspectiveItemWithIcon child : item.getItems())
    {
        PerspectiveMenu mappedChild = mapPerspectiveItemWithIcon(perspectiveName, child, aDeviceId);
        if (mappedChild != null)
        {
          children.add(mappedChild);
        }
    }

    return result;
  }

    /**
     * Returns true when a group has no children left after pruning. A non-group, or a group whose
     * children list is null, returns false and is left untouched.
     */
    private boolean removeEmptyGroups(PerspectiveMenu menu)
    {
        if(menu.children == null ||  menu.type != PerspectiveMenu.Type.group)
        {
            return false;
        }
        // A child group is kept only when its recursive call returns false, and that call has
        // already pruned its own subtree. The collected list replaces the group's original
        // children.
        menu.children = menu.children.stream().filter(child-> child.type != PerspectiveMenu.Type.group || !removeEmptyGroups(child)).collect(Collectors.toList());
        if (menu.children.size() == 0)
        {
            return true;
        }
        return false;
    }

    private PerspectiveIcon mapPerspectiveIcon(final com.valbenia.ui.perspective.PerspectiveIcon icon)
  {
    // An item without an icon maps to a null icon instead of failing.
    if (icon == null) {
      return null;
    }
    final PerspectiveIcon result = new PerspectiveIcon();
    result.type = mapPerspectiveIconType(icon.getType());
    result.reference = icon.getReference();
    return result;
  }

  private PerspectiveIcon.Type mapPerspectiveIconType(final PerspectiveIconType type)
  {
    switch (type)
    {
    case css: {
      return PerspectiveIcon.Type.css;
    }
    case url: {
      return PerspectiveIcon.Type.url;
    }
    default: {
      // Only css and url icons can be mapped. Any other icon type aborts the mapping with a
      // runtime exception.
      throw new EbxRuntimeException("Unexpected icon type: " + type);
    }
    }
  }

  @POST
  @Path("/setFavorite/{perspectiveId}")
  @Produces(MediaType.APPLICATION_JSON)
  public void setFavoritePerspective(@PathParam("perspectiveId") final String aPerspectiveId)
  {
    // Favorites are always stored for the calling user. The id is not checked here against
    // existing or allowed perspectives.
    setFavoritePerspective(getSession().getUserReference(), aPerspectiveId);
  }

  @POST
  @Path("/unsetFavorite")
  @Produces(MediaType.APPLICATION_JSON)
  public void unsetFavoritePerspective()
  {
    // A null name makes the procedure delete the user's favorite record.
    setFavoritePerspective(getSession().getUserReference(), null);
  }

  private void setFavoritePerspective(final UserReference aUser, final String perspectiveName)
  {
    // execute update procedure

    final PpvFavoriteAdaptationTable ppvFavoriteTable = PpvFavoriteAdaptationTable.forRepository(getRepository());
    // The table is captured by the procedure below and also used to find the dataspace it runs in.
    final AdaptationTable adaptationTable = ppvFavoriteTable.getAdaptationTable();

    final Procedure updateProcedure = new Procedure()
    {

      @Override
      public void execute(final ProcedureContext aContext) throws Exception
      {
        // The user's existing record is read when the procedure executes. That result picks
        // delete, create or update, so the user keeps at most one record from these calls.
        final Adaptation existingAdaptation = ppvFavoriteTable.getByUserReference(aUser).orElse(null);

        // Unsetting when no record exists does nothing and is not an error.
        if (perspectiveName == null)
        {
          if (existingAdaptation != null)
          {
            deleteDefaultPerspective(aContext, existingAdaptation);
          }
        }
        else if (existingAdaptation == null)
        {
          createDefaultPerspective(aContext);
        }
        else
        {
          updateDefaultPerspective(aContext, existingAdaptation);
        }
      }

      private void createDefaultPerspective(final ProcedureContext aContext)
          throws OperationException
      {
        // A fresh value context for the table is filled with user and perspective name before the
        // record is created.
        final ValueContextForUpdate valueContext = updateValueContext(aContext.getContextForNewOccurrence(adaptationTable));
        if (valueContext != null)
        {
          aContext.doCreateOccurrence(valueContext, adaptationTable);
        }
      }

      private void updateDefaultPerspective(final ProcedureContext aContext,
          final Adaptation existingAdaptation) throws OperationException
      {
        // The existing record's context is overwritten with the same two fields. The user
        // reference stays the same, and only the perspective name changes.
        final ValueContextForUpdate valueContext = updateValueContext(aContext.getContext(existingAdaptation.getAdaptationName()));
        if (valueContext != null)
        {
          aContext.doModifyContent(existingAdaptation, valueContext);
        }
      }

      private void deleteDefaultPerspective(final ProcedureContext aContext,
          final Adaptation existingAdaptation) throws OperationException
      {
        aContext.doDelete(existingAdaptation.getAdaptationName(), false);

      }

      private ValueContextForUpdate updateValueContext(final ValueContextForUpdate valueContext)
      {
        // The bean wraps the value context, so its setters write straight into it. The same
        // context is returned, ready for create or modify.
        final PpvFavorite_RW bean = (PpvFavorite_RW) PpvFavorite.factory().newInstance(
            valueContext);
        bean.setUserReference(aUser);
        bean.setPerspectiveName(perspectiveName);

        return valueContext;
      }

    };

    // The procedure runs in the dataspace that holds the favorite table. A failure comes back as a
    // return value, not as a thrown exception.
    OperationException execError = UowCfProcedure.execute(updateProcedure,
        "saving favorite perspective", adaptationTable.getContainerAdaptation().getHome());
    if (execError != null)
    {
      // A failed save is reported as HTTP 500, with the operation's message localized to the
      // session locale.
      throw new InternalServerErrorException(execError.getMessageForLocale(getLocale()));
    }
  }

}
