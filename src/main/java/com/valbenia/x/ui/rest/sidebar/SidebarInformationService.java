/*
 * Serves read-only JSON endpoints that describe the current UI selection: a dataspace or snapshot,
 * a dataset, a table, a record or a non-table dataset node. Each endpoint resolves its entities
 * from path segments, then fills a single SidebarInformationDTO from the outermost scope inward,
 * so each later add method overwrites type, label, description and dates written earlier, while
 * names written by only one step (dataspaceName, datasetName) survive. It then builds a service
 * invocation context for the innermost entity and, for a non-default main service key, adds that
 * service's key, label and description. Session, locale and directory all come from the injected
 * session context.
 */
package com.valbenia.x.ui.rest.sidebar;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.PrimaryKey;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.XPathExpressionHelper;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.DisplayPolicyFactory;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.InternalApplicationExceptionFactory;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.URLSettingsHelper;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.ServiceInvocationContextFactory;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.ui.selection.EntitySelection;
import com.valbenia.ui.service.definition.UsdService;
import com.valbenia.ui.service.definition.UsdServiceManager;
import com.valbenia.x.ui.rest.dataset.DatasetHelper;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.sidebar.json.SidebarInformationDTO;
import com.valbenia.x.ui.rest.user.UserServiceHelper;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;

@Path("/sidebar-info/v1")
public class SidebarInformationService {

  /**
   * Injected by JAX-RS; every method reads the session, its directory and display policy, and the
   * locale from here.
   */
  @Context private SessionContext sessionContext;

  @GET
  @Path("/init")
  @Produces(MediaType.APPLICATION_JSON)
  public SidebarInformationDTO getForNoEntitySelection() {
    return null;
  }

  @GET
  @Path("/init/{dataspace}")
  @Produces(MediaType.APPLICATION_JSON)
  public SidebarInformationDTO getForInformationDataspace(
      @PathParam("dataspace") String aDataspaceName,
      @QueryParam("mainServiceKey") String aMainServiceKey,
      @Context HttpServletRequest aRequest) {
    // The resource root is only passed on to the avatar lookups, which build avatar URLs against
    // it.
    String uiResourceRoot = URLSettingsHelper.getUIResourceRootURL(sessionContext, aRequest);
    Locale locale = this.sessionContext.getLocale();
    DirectoryHandler aDirectoryHandler = this.sessionContext.getSession().getDirectory();
    SidebarInformationDTO sidebarInformationDTO = new SidebarInformationDTO();
    // The key is the dataspace parameter minus its first character, so a five-character parameter
    // yields its last four characters; an empty parameter makes substring throw
    // StringIndexOutOfBoundsException.
    sidebarInformationDTO.primaryKey = aDataspaceName.substring(1);

    // Resolved through DataspaceHelper's read-or-write permission lookup, the same path getDataset
    // uses.
    AdaptationHome dataspace = getDataspace(aDataspaceName);
    addDataspaceToInformationDTO(
        dataspace, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);
    SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
    // The context is scoped to the whole dataspace so the main service is resolved as it applies
    // at that level.
    ServiceInvocationContextImpl<? extends EntitySelection> context =
        ServiceInvocationContextFactory.createContextForDataspace(dataspace, aSession, null);
    // No dataset schema exists at dataspace level, so none is passed to the service lookup.
    addUserServicesInformationDTO(context, sidebarInformationDTO, aMainServiceKey, null);
    return sidebarInformationDTO;
  }

  @GET
  @Path("/init/{dataspace}/{dataset}")
  @Produces(MediaType.APPLICATION_JSON)
  public SidebarInformationDTO getForInformationDataset(
      @PathParam("dataspace") String aDataspaceName,
      @PathParam("dataset") String aDatasetName,
      @QueryParam("mainServiceKey") String aMainServiceKey,
      @Context HttpServletRequest aRequest) {
    String uiResourceRoot = URLSettingsHelper.getUIResourceRootURL(sessionContext, aRequest);
    Locale locale = this.sessionContext.getLocale();
    DirectoryHandler aDirectoryHandler = this.sessionContext.getSession().getDirectory();
    SidebarInformationDTO sidebarInformationDTO = new SidebarInformationDTO();
    // Unlike the dataspace endpoint, the dataset parameter is used as the key unchanged.
    sidebarInformationDTO.primaryKey = aDatasetName;

    // The dataspace step runs first so the dataset step can overwrite the shared fields while
    // dataspaceName stays filled.
    AdaptationHome dataspace = getDataspace(aDataspaceName);
    addDataspaceToInformationDTO(
        dataspace, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);

    Adaptation dataset = getDataset(aDataspaceName, aDatasetName);
    addDatasetToInformationDTO(
        dataset, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);
    SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
    ServiceInvocationContextImpl<? extends EntitySelection> context =
        ServiceInvocationContextFactory.createContextForDataset(dataset, aSession, null);
    // The dataset is cast to CfContent to reach its schema; a dataset of another runtime type
    // would raise ClassCastException here.
    addUserServicesInformationDTO(
        context, sidebarInformationDTO, aMainServiceKey, ((CfContent) dataset).getSchema());
    return sidebarInformationDTO;
  }

  /**
   * The steps pattern .+ captures every remaining path segment, at least one, as a list that
   * getPath joins into a node path.
   */
  @GET
  @Path("/init/{dataspace}/{dataset}/{steps: .+}")
  @Produces(MediaType.APPLICATION_JSON)
  public SidebarInformationDTO getForInformationTableOrRecord(
      @PathParam("dataspace") String aDataspaceName,
      @PathParam("dataset") String aDatasetName,
      @PathParam("steps") List<PathSegment> steps,
      @QueryParam("recordPk") String aRecordPk,
      @QueryParam("mainServiceKey") String aMainServiceKey,
      @Context HttpServletRequest aRequest) {
    try {
      String uiResourceRoot = URLSettingsHelper.getUIResourceRootURL(sessionContext, aRequest);
      Locale locale = this.sessionContext.getLocale();
      DirectoryHandler aDirectoryHandler = this.sessionContext.getSession().getDirectory();
      SidebarInformationDTO sidebarInformationDTO = new SidebarInformationDTO();

      AdaptationHome dataspace = getDataspace(aDataspaceName);
      addDataspaceToInformationDTO(
          dataspace, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);

      Adaptation dataset = getDataset(aDataspaceName, aDatasetName);
      addDatasetToInformationDTO(
          dataset, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);

      // For segments "root" and "sub" the path is "/root/sub"; it serves as the key until a record
      // key or the dataset-node step replaces it.
      String path = getPath(dataset, steps);
      sidebarInformationDTO.primaryKey = path;

      // The XPath is turned into a table path before lookup, and a missing node ends the request
      // with 404 before any table or service work.
      SchemaNode node =
          dataset.getSchemaNode().getNode(XPathExpressionHelper.getTablePathForXPath(path));
      if (node == null) {
        throw InternalApplicationExceptionFactory.create(
            Response.Status.NOT_FOUND.getStatusCode(),
            EndUserCommonMessages.get_Rest_Node_NotExist(path));
      }
      // Only table nodes can hold records; every other node is described as a dataset node.
      if (node.isTableNode()) {
        AdaptationTable table =
            dataset.getTable(XPathExpressionHelper.getTablePathForXPath(path));
        // Table fields overwrite the dataset's type, label, description and dates.
        addTableToInformationDTO(
            table, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);
        // A recordPk query parameter switches from table scope to single-record scope.
        if (aRecordPk != null) {
          // getRecord answers 404 when no record has this key, so the record is never null past
          // this call.
          Adaptation record = getRecord(table, aRecordPk);
          // The raw query value becomes the key, replacing the node path; tableName written by the
          // table step remains.
          sidebarInformationDTO.primaryKey = aRecordPk;
          addRecordToInformationDTO(
              record, sidebarInformationDTO, locale, aDirectoryHandler, uiResourceRoot);
          SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
          ServiceInvocationContextImpl<? extends EntitySelection> context =
              ServiceInvocationContextFactory.createContextForSingleRecord(record, aSession, null);
          addUserServicesInformationDTO(
              context, sidebarInformationDTO, aMainServiceKey, ((CfContent) dataset).getSchema());
        } else {
          SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
          // Without a record the context covers the whole table.
          ServiceInvocationContextImpl<? extends EntitySelection> context =
              ServiceInvocationContextFactory.createContextForTable(table, aSession);
          addUserServicesInformationDTO(
              context, sidebarInformationDTO, aMainServiceKey, ((CfContent) dataset).getSchema());
        }
      } else {
        // The dataset-node step clears primaryKey, tableName and both dates, but the creator
        // fields written by the dataset step remain.
        addDatasetNodeInformationDTO(
            node.getNode(XPathExpressionHelper.getTablePathForXPath(path)),
            sidebarInformationDTO,
            locale);
        SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
        // The node is cast to TNode as the factory expects.
        ServiceInvocationContextImpl<? extends EntitySelection> context =
            ServiceInvocationContextFactory.createContextForDatasetNode(
                dataset, (TNode) node, aSession, null);
        addUserServicesInformationDTO(
            context, sidebarInformationDTO, aMainServiceKey, ((CfContent) dataset).getSchema());
      }
      return sidebarInformationDTO;
    } catch (Exception e) {
      // Any exception is rethrown unchanged, so callers see the same errors as without this block.
      throw e;
    }
  }

  // ----------------------------------- Add information to DTO--------------------------------

  private void addDataspaceToInformationDTO(
      AdaptationHome aAdaptationHome,
      SidebarInformationDTO aSidebarInformationDTO,
      Locale aLocale,
      DirectoryHandler aDirectoryHandler,
      String uiResourceRoot) {
    // Fills dataspace-level fields; isVersion separates snapshots from dataspaces, and both type
    // and snapshot receive the same literal.
    DisplayPolicyImpl displayPolicy =
        DisplayPolicyFactory.getPolicyForSession(this.sessionContext.getSession());
    if (aAdaptationHome.isVersion()) {
      aSidebarInformationDTO.type = "Snapshot";
      aSidebarInformationDTO.snapshot = "Snapshot";
      aSidebarInformationDTO.typeLabel = UiMessages.get_SidebarInformation_Snapshot().formatMessage(aLocale);
    } else {
      aSidebarInformationDTO.type = "Dataspace";
      aSidebarInformationDTO.snapshot = "Dataspace";
      aSidebarInformationDTO.typeLabel = UiMessages.get_SidebarInformation_Dataspace().formatMessage(aLocale);
    }
    // label and dataspaceName take the same value here, but later steps overwrite only label.
    aSidebarInformationDTO.label = aAdaptationHome.getLabelOrName(aLocale);
    aSidebarInformationDTO.description = aAdaptationHome.getDescription(aLocale);
    aSidebarInformationDTO.dataspaceName = aAdaptationHome.getLabelOrName(aLocale);
    aSidebarInformationDTO.creationDate =
        displayPolicy.formatTypeDateTime(aAdaptationHome.getCreationDate());
    // Without a creator the name is empty; otherwise the creator's label is used as a user
    // identifier for the directory lookup.
    aSidebarInformationDTO.creatorName =
        aAdaptationHome.getCreator() == null
            ? ""
            : getFirstAndLastNameOrEmpty(
                UserReference.forUser(aAdaptationHome.getCreator().getLabel()));

    // The avatar is fetched only for a non-empty name, so a missing creator, or a directory
    // returning an empty name, leaves creatorAvatar at its DTO default.
    if (!aSidebarInformationDTO.creatorName.isEmpty()) {
      aSidebarInformationDTO.creatorAvatar =
          UserServiceHelper.getUserAvatar(
              UserReference.forUser(aAdaptationHome.getCreator().getLabel()),
              aLocale,
              aDirectoryHandler,
              uiResourceRoot);
    }

    // A termination date earlier than the creation date yields an empty updateDate instead of a
    // formatted one.
    if (aAdaptationHome.getTerminationDate().before(aAdaptationHome.getCreationDate())) {
      aSidebarInformationDTO.updateDate = "";
    } else {
      aSidebarInformationDTO.updateDate =
          displayPolicy.formatTypeDateTime(aAdaptationHome.getTerminationDate());
    }
  }

  private void addDatasetToInformationDTO(
      Adaptation aAdaptation,
      SidebarInformationDTO aSidebarInformationDTO,
      Locale aLocale,
      DirectoryHandler aDirectoryHandler,
      String uiResourceRoot) {
    // Fills dataset fields over the dataspace ones; the creator and last user come straight from
    // the dataset as user references.
    DisplayPolicyImpl displayPolicy =
        DisplayPolicyFactory.getPolicyForSession(this.sessionContext.getSession());
    aSidebarInformationDTO.type = "Dataset";
    aSidebarInformationDTO.typeLabel =
        RestExecutionMessages.get_OperationScope_Dataset().formatMessage(aLocale);
    aSidebarInformationDTO.label = aAdaptation.getLabelOrName(aLocale);
    aSidebarInformationDTO.description = aAdaptation.getDescription(aLocale);
    aSidebarInformationDTO.datasetName = aAdaptation.getLabelOrName(aLocale);
    aSidebarInformationDTO.creationDate =
        displayPolicy.formatTypeDateTime(aAdaptation.getTimeOfCreation());
    aSidebarInformationDTO.creatorName = getFirstAndLastNameOrEmpty(aAdaptation.getCreator());
    aSidebarInformationDTO.creatorAvatar =
        UserServiceHelper.getUserAvatar(
            aAdaptation.getCreator(), aLocale, aDirectoryHandler, uiResourceRoot);
    // If the last modification predates creation, updateDate becomes empty and updateName and
    // updateAvatar keep their prior values, which the dataspace step never writes.
    if (aAdaptation.getTimeOfLastModification().before(aAdaptation.getTimeOfCreation())) {
      aSidebarInformationDTO.updateDate = "";
    } else {
      aSidebarInformationDTO.updateDate =
          displayPolicy.formatTypeDateTime(aAdaptation.getTimeOfLastModification());
      aSidebarInformationDTO.updateName = getFirstAndLastNameOrEmpty(aAdaptation.getLastUser());
      aSidebarInformationDTO.updateAvatar =
          UserServiceHelper.getUserAvatar(
              aAdaptation.getLastUser(), aLocale, aDirectoryHandler, uiResourceRoot);
    }
  }

  private void addTableToInformationDTO(
      AdaptationTable aAdaptationTable,
      SidebarInformationDTO aSidebarInformationDTO,
      Locale aLocale,
      DirectoryHandler aDirectoryHandler,
      String uiResourceRoot) {
    // Table label comes from the table node, but description, dates and people come from the
    // containing dataset, so they match what the dataset step wrote.
    DisplayPolicyImpl displayPolicy =
        DisplayPolicyFactory.getPolicyForSession(this.sessionContext.getSession());
    aSidebarInformationDTO.type = "Table";
    aSidebarInformationDTO.typeLabel =
        RestExecutionMessages.get_OperationScope_Table().formatMessage(aLocale);
    aSidebarInformationDTO.tableName = aAdaptationTable.getTableNode().getLabel(aLocale);
    aSidebarInformationDTO.label = aAdaptationTable.getTableNode().getLabel(aLocale);
    aSidebarInformationDTO.description =
        aAdaptationTable.getContainerAdaptation().getDescription(aLocale);
    aSidebarInformationDTO.creationDate =
        displayPolicy.formatTypeDateTime(
            aAdaptationTable.getContainerAdaptation().getTimeOfCreation());
    aSidebarInformationDTO.creatorName =
        getFirstAndLastNameOrEmpty(aAdaptationTable.getContainerAdaptation().getCreator());
    aSidebarInformationDTO.creatorAvatar =
        UserServiceHelper.getUserAvatar(
            aAdaptationTable.getContainerAdaptation().getCreator(),
            aLocale,
            aDirectoryHandler,
            uiResourceRoot);
    if (aAdaptationTable
        .getContainerAdaptation()
        .getTimeOfLastModification()
        .before(aAdaptationTable.getContainerAdaptation().getTimeOfCreation())) {
      // Here updateDate becomes null rather than empty, and the update name and avatar keep what
      // the dataset step wrote.
      aSidebarInformationDTO.updateDate = null;
    } else {
      aSidebarInformationDTO.updateDate =
          displayPolicy.formatTypeDateTime(
              aAdaptationTable.getContainerAdaptation().getTimeOfLastModification());
      aSidebarInformationDTO.updateName =
          getFirstAndLastNameOrEmpty(aAdaptationTable.getContainerAdaptation().getLastUser());
      aSidebarInformationDTO.updateAvatar =
          UserServiceHelper.getUserAvatar(
              aAdaptationTable.getContainerAdaptation().getLastUser(),
              aLocale,
              aDirectoryHandler,
              uiResourceRoot);
    }
  }

  private void addRecordToInformationDTO(
      Adaptation aAdaptation,
      SidebarInformationDTO aSidebarInformationDTO,
      Locale aLocale,
      DirectoryHandler aDirectoryHandler,
      String uiResourceRoot) {
    // Fills record fields from the record itself; tableName from the table step is left as is.
    DisplayPolicyImpl displayPolicy =
        DisplayPolicyFactory.getPolicyForSession(this.sessionContext.getSession());
    aSidebarInformationDTO.type = "Record";
    aSidebarInformationDTO.typeLabel =
        RestExecutionMessages.get_OperationScope_Record().formatMessage(aLocale);
    aSidebarInformationDTO.label = aAdaptation.getLabelOrName(aLocale);
    aSidebarInformationDTO.description = aAdaptation.getDescription(aLocale);
    aSidebarInformationDTO.creationDate =
        displayPolicy.formatTypeDateTime(aAdaptation.getTimeOfCreation());
    aSidebarInformationDTO.creatorName = getFirstAndLastNameOrEmpty(aAdaptation.getCreator());
    aSidebarInformationDTO.creatorAvatar =
        UserServiceHelper.getUserAvatar(
            aAdaptation.getCreator(), aLocale, aDirectoryHandler, uiResourceRoot);
    if (aAdaptation.getTimeOfLastModification().before(aAdaptation.getTimeOfCreation())) {
      // As in the table step, updateDate becomes null and the update name and avatar keep the
      // values from earlier steps.
      aSidebarInformationDTO.updateDate = null;
    } else {
      aSidebarInformationDTO.updateDate =
          displayPolicy.formatTypeDateTime(aAdaptation.getTimeOfLastModification());
      aSidebarInformationDTO.updateName = getFirstAndLastNameOrEmpty(aAdaptation.getLastUser());
      aSidebarInformationDTO.updateAvatar =
          UserServiceHelper.getUserAvatar(
              aAdaptation.getLastUser(), aLocale, aDirectoryHandler, uiResourceRoot);
    }
  }

  private void addDatasetNodeInformationDTO(
      SchemaNode node, SidebarInformationDTO aSidebarInformationDTO, Locale aLocale) {
    // Dataset nodes carry no key, table, or dates of their own, so those fields are reset to empty
    // strings; creator and update people fields are not touched.
    aSidebarInformationDTO.type = "Dataset node";
    aSidebarInformationDTO.typeLabel =
        RestExecutionMessages.get_OperationScope_DatasetNode().formatMessage(aLocale);
    aSidebarInformationDTO.label = node.getLabel(aLocale);
    aSidebarInformationDTO.description = node.getDescription(aLocale);
    aSidebarInformationDTO.primaryKey = "";
    aSidebarInformationDTO.tableName = "";
    aSidebarInformationDTO.creationDate = "";
    aSidebarInformationDTO.updateDate = "";
  }

  private void addUserServicesInformationDTO(
      ServiceInvocationContextImpl<? extends EntitySelection> aContext,
      SidebarInformationDTO sidebarInformationDTO,
      String aMainServiceKey,
      Schema datasetSchema) {
    // Only a key other than the default service adds service fields; otherwise the three
    // userService fields stay at their DTO defaults.
    ServiceKey mainServiceKey = ServiceKey.parse(aMainServiceKey);
    if (!mainServiceKey.equals(ServiceKey.DEFAULT_SERVICE)) {
      SessionImpl aSession = (SessionImpl) this.sessionContext.getSession();
      DisplayPolicyImpl displayPolicy = aSession.getDisplayPolicy();
      UsdServiceManager serviceManager = UsdServiceManager.get(aSession);
      // The service is looked up for the dataset schema, the parsed key and the scope of the given
      // context; label and description are then rendered by the session's display policy.
      UsdService service =
          serviceManager.getServiceForContext(datasetSchema, mainServiceKey, aContext);
      sidebarInformationDTO.userServiceKey = service.getServiceKey().format();
      sidebarInformationDTO.userServiceLabel = displayPolicy.getServiceLabel(service);
      sidebarInformationDTO.userServiceDesc = displayPolicy.getServiceDescription(service);
    }
  }

  // ----------------------------------- Helpers--------------------------------
  private AdaptationHome getDataspace(String aDataspaceName) {
    // RESTParamHelper turns the path parameter into a HomeKey before the permission-checked
    // lookup.
    HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
    return DataspaceHelper.getDataspaceWithReadOrWritePermission(
        dataspaceKey, this.sessionContext);
  }

  private Adaptation getDataset(String aDataspaceName, String aDatasetName) {
    // The dataspace is resolved again here, through the same permission check, so every dataset
    // lookup carries its own dataspace check.
    AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
    AdaptationHome dataspace = getDataspace(aDataspaceName);
    // The true flag and the session are passed straight to DatasetHelper.
    return DatasetHelper.getDataset(
        dataspace, datasetName, true, this.sessionContext.getSession());
  }

  private String getPath(Adaptation aDataset, List<PathSegment> steps) {
    // Each segment contributes a leading slash, so the result always starts with "/"; the dataset
    // argument plays no part.
    StringBuilder stringBuilder = new StringBuilder();
    steps.forEach(step -> stringBuilder.append("/").append(step.getPath()));
    return stringBuilder.toString();
  }

  private Adaptation getRecord(AdaptationTable adaptationTable, String recordPk) {
    // The key string is parsed into a PrimaryKey before the table lookup.
    Adaptation adaptation =
        adaptationTable.lookupAdaptationByPrimaryKey(PrimaryKey.parseString(recordPk));
    if (adaptation == null) {
      throw InternalApplicationExceptionFactory.create(
          Response.Status.NOT_FOUND.getStatusCode(),
          EndUserCommonMessages.get_Rest_Record_NotExist(recordPk));
    }
    return adaptation;
  }

  private String getFirstAndLastNameOrEmpty(UserReference aUserReference) {
    // Returns the directory's display of the user with salutation in the session locale; the
    // result feeds both the name fields and the empty-name check before avatar lookup.
    DirectoryHandler directory = this.sessionContext.getSession().getDirectory();
    return directory.displayUserWithSalutation(aUserReference, this.sessionContext.getLocale());
  }
}
