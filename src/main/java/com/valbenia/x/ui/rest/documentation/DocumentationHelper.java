/*
 * Assembles the information panes that the REST UI shows for a dataspace, a dataset or a single
 * schema node, each as a DocumentationResponse with a title, a description, labelled blocks and
 * usually a permalink. Every entry point casts the session to SessionImpl and formats all labels,
 * dates and profiles through its DisplayPolicyImpl. For a node, the path is first resolved to a
 * TNode, falling back to header and access-rights content, and the most severe validation message
 * is looked up. buildDocumentationResponse then runs a fixed chain of add* helpers, each of which
 * checks its own preconditions and adds nothing when they fail. Node and facet descriptions
 * containing osd:link tags are rewritten one tag at a time, recursively, into link markup naming a
 * dataspace, a dataset and a path.
 */
package com.valbenia.x.ui.rest.documentation;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfContentType;
import com.onwbp.adaptation.CfNodeRef;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.validation.ValidationHelper;
import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.misc.ValueToHTMLEscaping;
import com.onwbp.base.misc.XMLUtils;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.schema.definition.FacetBridge;
import com.onwbp.base.schema.definition.HeaderSchemaDefinition;
import com.onwbp.base.schema.definition.InheritanceSpec;
import com.onwbp.base.schema.definition.SimpleType;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.schema.definition.Type;
import com.onwbp.base.schema.path._PathServices;
import com.onwbp.base.schema.scripting.ScriptFunctionGeneric;
import com.onwbp.base.text.DisplayPolicy;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.base.text.OFormat;
import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.UserMessageRef;
import com.onwbp.base.text.UserMessageRefXML;
import com.onwbp.boot.VM;
import com.onwbp.core.session.AbstractManagerConstants;
import com.onwbp.core.session.UIRequestInfo;
import com.onwbp.org.jdom.Document;
import com.onwbp.org.jdom.Element;
import com.onwbp.org.jdom.JDOMException;
import com.valbenia.cce.association.SncCfSelectFunction;
import com.valbenia.cce.cache.dataspace.DspBridge;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.cce.cache.dataspace.RtaPurgeHistoryBean;
import com.valbenia.cce.cache.dataspace.RtaStatusBean;
import com.valbenia.cce.cache.table.AdaptationTableBridge;
import com.valbenia.cce.cache.table.CfTableFunction;
import com.valbenia.cce.cache.table.TblTableInTransaction;
import com.valbenia.history.tableview.Hvt_Bridge;
import com.valbenia.i18n.AllMessages;
import com.valbenia.i18n.CoreSchemasMessages;
import com.valbenia.i18n.manager.AdminMessages;
import com.valbenia.i18n.manager.CommonMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.schema.info.AssociationLink;
import com.valbenia.schema.info.SchemaFacet;
import com.valbenia.service.Profile;
import com.valbenia.service.ValidationReport;
import com.valbenia.service.ValidationReportItem;
import com.valbenia.service.ValidationReportItemIterator;
import com.valbenia.service.ValidationReportItemSubject;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.x.ui.rest.documentation.json.AdditionalDocumentationDataType;
import com.valbenia.x.ui.rest.documentation.json.DocumentationResponse;
import com.valbenia.x.ui.rest.documentation.json.SeverityLevel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to manage documentation information.
 */
@SuppressWarnings("unused")
public final class DocumentationHelper {

  /**
   * Opening-tag prefix searched with indexOf; it stops before any attribute or '>', so a tag such
   * as <osd:link path="/a"> still matches.
   */
  private static final String TAG_LINK_START = "<osd:link";
  /**
   * Closing-tag prefix without its '>'; offsets computed from it add 1 to step over that
   * character.
   */
  private static final String TAG_LINK_END   = "</osd:link";

  /**
   * Path, inside the manager settings dataset, of the integer that caps how many record columns a
   * table displays; it is read only by addMaxColumnDisplayDocumentation.
   */
  private static final String TABLE_RECORD_COLUMNS_MAX_POLICY_PATH ="/domain/ergonomicPolicy/tableRecordColumnsMaxPolicy";

  /**
   * Start of the markup written for a resolved link; the trailing space separates it from the
   * dataspace attribute that getEBXLink appends next.
   */
  private static final String TAG_EBX_LINK_START = "<ebxlink ";
  /**
   * Closing tag that getEBXLink writes after the link text.
   */
  private static final String TAG_EBX_LINK_END   = "</ebxlink>";

  // fictive path to display ACLs path
  private static final String accessRightsPath = "/accessRights";

  
  /**
   * Calculate the documentation information for a dataspace.
   */
  public static DocumentationResponse getDocumentationPaneForDataspace(
      UIRequestInfo requestInfo,
      DspDataspace dataSpace,
      FunctionalCategory functionalCategory,
      SessionContext sessionContext) {
    // The cast assumes the injected session is a SessionImpl; its display policy formats every
    // label, date and time in this pane.
    final SessionImpl session = (SessionImpl) sessionContext.getSession();
    final DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
    final DocumentationResponse response =
        new DocumentationResponse();

    response.title = displayPolicy.getAdaptationHomeLabelOrName(dataSpace);

    // The description is escaped for inner HTML, so markup stored in the dataspace description is
    // shown as text rather than rendered.
    response.description =
        ValueToHTMLEscaping.INNER_HTML.escape(
            dataSpace.getDescription(sessionContext.getLocale()));

    // Key
    response.addBlock(
        UiMessages.get_UIDataSpaceInformations_Cartouche_Id(),
            dataSpace.getKey().getName(), displayPolicy);

    // Owner and creator are read up front; a null creator is replaced below by the "creator
    // unknown" message, while the owner goes to displayProfile as returned.
    final Profile branchOwner = dataSpace.getOwner();

    final Profile branchCreator = dataSpace.getCreator();

    // Dataspace type
    if (dataSpace.isVersion()) {
      // Snapshots (isVersion) and ordinary dataspaces share one "Type" label and differ only in
      // its value.
      response.addBlock(
              CommonMessages.get_DataSpace_Type(),
              CommonMessages.get_DataSpace_TypeSnapshot(),displayPolicy);
    } else {
      response.addBlock(
              CommonMessages.get_DataSpace_Type(),
              CommonMessages.get_DataSpace_TypeDataspace(),displayPolicy);
    }

    // CreationDate - Creator
    final String creationDate =
        displayPolicy.formatTypeDate(dataSpace.getCreationDate());
    // Date and time are formatted separately from the same creation timestamp and then combined
    // with the creator into one date, time and author message.
    final String creationTime =
        displayPolicy.formatTypeTime(dataSpace.getCreationDate());
    final String creator =
        (branchCreator == null)
            ? displayPolicy.formatUserMessage(UiMessages.get_UIDataSpaceInformations_Cartouche_CreatorNull())
            : session.getDirectory().displayProfile(branchCreator, sessionContext.getLocale());

    response.addBlock(
        CommonMessages.get__general_CreationDate(),
        CommonMessages.get__general_DateTimeAuthor(creationDate,
            creationTime, creator),
        displayPolicy);

    // Reference
    if (dataSpace.isBranchReference()) {
      // Only reference dataspaces get this block; for any other dataspace nothing is added, rather
      // than a "No" value.
      response.addBlock(
          UiMessages.get_UIDataSpaceInformations_Cartouche_ReferenceDesc(),
          CommonMessages.get__general_Yes(),
          displayPolicy);
    }

    // Status
    if (dataSpace.isOpen()) {
      response.addBlock(
              UiMessages.get_UIDataSpaceInformations_Cartouche_Status(),
              UiMessages.get_UIDataSpaceInformations_Cartouche_StatusOpen(),
          displayPolicy);
    } else {
      // A closed dataspace that is marked for history purge gets no status block here; the purge
      // block added below describes it instead.
      if (!dataSpace.isMarkedForHistoryPurge()) {
        UserMessage closeDetails;
        final String terminationDate = displayPolicy
                .formatTypeDate(dataSpace.getTerminationDate());
        final String terminationTime = displayPolicy
                .formatTypeTime(dataSpace.getTerminationDate());
        // The status bean supplies the profile that closed the dataspace, if one was recorded.
        final RtaStatusBean status = dataSpace.getStatusBean();
        final Profile statusProfile = status.getStatusProfile();
        
        // Without a status profile the closed message carries only the termination date and time;
        // otherwise the formatted profile is added as its author.
        if (statusProfile == null) {
          closeDetails= CommonMessages
          .get__general_DateTime(terminationDate, terminationTime);
        } else {
          closeDetails = CommonMessages
          .get__general_DateTimeAuthor(terminationDate, terminationTime,
              displayPolicy.formatProfile(statusProfile));
        }

        response.addBlock(
                UiMessages.get_UIDataSpaceInformations_Cartouche_Status(),
                UiMessages
                .get_UIDataSpaceInformations_Cartouche_StatusClosedDetails(closeDetails),
                displayPolicy);
      }
    }

    // Marked for history purge
    if (dataSpace.isMarkedForHistoryPurge()) {
      final RtaStatusBean status = dataSpace.getStatusBean();
      final RtaPurgeHistoryBean historyPurgeBean = status.getHistoryPurge();
      // The count of history records still left after marking decides between the "marked" and
      // "partially marked" wording in getMsgMarkedForHistoryPurge.
      final int nbRecordsLeft = DspBridge.getNbHvRecordsAfterMarkingForHistoryPurge(dataSpace);

      UserMessageRef msgMarkedForHistoryPurge = getMsgMarkedForHistoryPurge(
          historyPurgeBean, nbRecordsLeft, displayPolicy);

      response.addBlock(
              UiMessages.get_UIDataSpaceInformations_Cartouche_HistoryPurge(),
              msgMarkedForHistoryPurge,
          displayPolicy);
    }

    // Owner
    response.addBlock(
            UiMessages.get_UIDataSpaceInformations_Cartouche_Owner(),
            session.getDirectory().displayProfile(branchOwner, sessionContext.getLocale()),
        displayPolicy);

    // The child merge policy block applies only to branches; ensure-validation has its own
    // message, and any other setting is shown as the "none" value.
    if (dataSpace.isBranch()) {
      UserMessage childMergePolicyMessage =
          dataSpace.isChildMergePolicyEnsureValidation()
          ? CoreSchemasMessages
          .get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_EnsureValidation()
          : CoreSchemasMessages
          .get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Value_None();

              response.addBlock(
                  CoreSchemasMessages.get_RtaSchemaDefinition_TableBranch_ChildMergePolicy_Label(),
                  displayPolicy.formatUserMessage(childMergePolicyMessage), displayPolicy);
    }

    // The permalink targets the dataspace alone: no dataset reference, no path, VALUES content, in
    // the caller's functional category.
    response.permalink =
        PermaLinkHelper.getLink(requestInfo, session, null,
            functionalCategory, dataSpace.getKey(), null, CfContentType.VALUES, null, null, null,
            true, false);
    return response;
  }


  /**
   * Chooses one of eight admin messages from three facts: whether records remain (nbRecordsLeft
   * above zero), whether the purge timestamp is known and whether the requesting profile is known.
   * For example nbRecordsLeft 3, a timestamp and a null profile give the partially-marked,
   * unknown-profile message with the formatted date, time and 3. A zero or negative count selects
   * the fully-marked family, whose messages carry no count.
   */
  public static UserMessageRef getMsgMarkedForHistoryPurge(
      RtaPurgeHistoryBean historyPurgeBean, int nbRecordsLeft, DisplayPolicyImpl displayPolicy) {
    String formattedDate;
    String formattedTime;
    // The requesting profile is kept as a string and parsed into a Profile only in the branches
    // that show it.
    String hvPurgeRequestProfile = historyPurgeBean.getProfile();
    Date markForHvPurgeDate = historyPurgeBean.getTimestamp();

    if (nbRecordsLeft <= 0) {
      if (markForHvPurgeDate == null) {
        if (hvPurgeRequestProfile == null) {
          return AdminMessages.get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfileAndDate();
        } else {
          return  AdminMessages.get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownDate(
              Profile.parse(hvPurgeRequestProfile));
        }
      } else {
        formattedDate = displayPolicy.formatTypeDate(markForHvPurgeDate);
        formattedTime = displayPolicy.formatTypeTime(markForHvPurgeDate);
        if (hvPurgeRequestProfile == null) {
          return  AdminMessages.get_Admin_CleanUp_Status_MarkedForHistoryPurge_UnknownProfile(formattedDate, formattedTime);
        } else {
          return AdminMessages.get_Admin_CleanUp_Status_MarkedForHistoryPurge(
              Profile.parse(hvPurgeRequestProfile), formattedDate, formattedTime);
        }
      }
    } else {
      if (markForHvPurgeDate == null) {
        if (hvPurgeRequestProfile == null) {
          return AdminMessages.get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfileAndDate(nbRecordsLeft);
        } else {
          return AdminMessages.get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownDate(
              Profile.parse(hvPurgeRequestProfile), nbRecordsLeft);
        }
      } else {
        formattedDate = displayPolicy.formatTypeDate(markForHvPurgeDate);
        formattedTime = displayPolicy.formatTypeTime(markForHvPurgeDate);
        if (hvPurgeRequestProfile == null) {
          return AdminMessages.get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge_UnknownProfile(formattedDate, formattedTime, nbRecordsLeft);
        } else {
          return AdminMessages.get_Admin_CleanUp_Status_PartiallyMarkedForHistoryPurge(
              Profile.parse(hvPurgeRequestProfile), formattedDate, formattedTime, nbRecordsLeft);
        }
      }
    }
  }


  /**
   * Builds the dataset pane: label or name as title, escaped description, a permalink to the
   * dataset values in the data category, and two blocks with the dataset reference and its schema
   * location rendered for the session locale.
   */
  public static DocumentationResponse getDocumentationPaneForDataset(
      UIRequestInfo requestInfo,
      Adaptation instanceValues, final SessionContext sessionContext) {
    final SessionImpl session = (SessionImpl) sessionContext.getSession();
    final DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
    DocumentationResponse response = new DocumentationResponse();

    response.title = displayPolicy.getAdaptationLabelOrName(instanceValues);

    response.description = ValueToHTMLEscaping.INNER_HTML.escape(displayPolicy.getAdaptationDescription(instanceValues));

    // The permalink points at the dataset's VALUES content in its own dataspace, with no node
    // path.
    response.permalink = PermaLinkHelper.getLink(requestInfo, session,
        null, FunctionalCategory.getData(), instanceValues.getHome().getKey(),
        (AdaptationReference) instanceValues.getAdaptationName(), CfContentType.VALUES, null, null, null, true, false);

    // Instance Reference
    response.addBlock(CoreSchemasMessages.get_HeaderSchemaDefinition_Reference_Label(), displayPolicy
        .getAdaptationReference(instanceValues), displayPolicy);

    // Instance Schema
    response.addBlock(CoreSchemasMessages.get_HeaderSchemaDefinition_Schema_Label(), instanceValues
        .getSchemaLocation().toStringInfo(sessionContext.getLocale()), displayPolicy);

    return response;
  }

  /**
   * Resolves aPath against the dataset schema, builds the full node pane for the node found and
   * adds a permalink unless the node came from header or access-rights content. A path that
   * resolves nowhere raises a runtime exception naming the path.
   */
  public static DocumentationResponse getDocumentationPaneForDataNode(
      UIRequestInfo aRequestInfo,
      CfContent anAdaptation,
      String aPath, final boolean isTabularView, SessionContext aSessionContext) {
    final SessionImpl session = (SessionImpl) aSessionContext.getSession();
    final DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
    final Path parsedPath = Path.parse(aPath);

    boolean disablePermalink = false;
    SchemaNode dataSetRootSchemaNode = anAdaptation.getSchemaNode();
    
    TNode targetNode = (TNode) dataSetRootSchemaNode.getNode(parsedPath, true, false);
    CfContent targetAdaptation = anAdaptation;
    // When the dataset schema has no node at this path, two special roots are tried: the header
    // root path, and any path whose text begins with "/accessRights", which is looked up in the
    // RIGHTS content.
    if (targetNode == null) {
      if (HeaderSchemaDefinition._headRootPath.equals(parsedPath)) {
        final CfContent headAdaptation =
            anAdaptation.getDataset().getAdaptation(CfContentType.HEADER);
        // A header node found here is documented against the dataset's default content rather than
        // the header content it came from, and no permalink is generated for it.
        targetNode = headAdaptation.getTNode(parsedPath);
        if (targetNode != null) {
          targetAdaptation = anAdaptation.getDataset().getAdaptation();
          disablePermalink = true;
        }
      } else if (aPath.startsWith(accessRightsPath)) {
        final CfContent accessRights =
            anAdaptation.getDataset().getAdaptation(CfContentType.RIGHTS);
        // The rights content becomes the target even when this lookup returns null; the check
        // below then throws.
        targetNode = accessRights.getTNode(parsedPath);
        targetAdaptation = accessRights;
        disablePermalink = true;
      }
      if (targetNode == null) {
        throw new EbxRuntimeException("Cannot find path " + aPath);
      }
    }

    // Validation uses the final target adaptation, so a rights node is checked against the rights
    // content rather than the dataset values.
    final UserMessage validationMessage = getValidationMessage(targetAdaptation, parsedPath, targetNode);

    // This pane always requests both the mandatory-information and the advanced blocks.
    DocumentationResponse response =
        buildDocumentationResponse(targetAdaptation, parsedPath, targetNode, validationMessage,
            true, true, displayPolicy, isTabularView, aSessionContext);

    if (!disablePermalink) {
      // The permalink carries the requested path formatted back to text, so the link opens on this
      // node.
      response.permalink = PermaLinkHelper.getLink(aRequestInfo, session, null,
          FunctionalCategory.getData(), targetAdaptation.getHome().getKey(),
              (AdaptationReference) targetAdaptation.getAdaptationName(), CfContentType.VALUES,
              parsedPath.format(), null, null, true, false);
    }

    return response;
  }

  /**
   * Only in the internal development environment and only for nodes of a core module, adds a list
   * block naming the message keys and bundle aliases behind the node label and description.
   * Entries use &lt; and &gt; entities so the message tag is displayed as text. Nothing is added
   * when neither message formats to a non-null text in the default locale.
   */
  private static void addInternalDevelopmentInformation(
      TNode aNode, DocumentationResponse response) {
    if (! VM.dev.isInternalDevelopmentEnvironment()){
      return;
    }
    // internal developments only for internal fields
    final ModuleName moduleName = aNode.getSchema().getModuleName();
    if (moduleName == null) {
      return;
    }
    if (!moduleName.isCoreModule()) {
      return;
    }

    final UserMessage label = aNode.getLabel();
    final List<String> list = new ArrayList<>();
    if (label instanceof UserMessageRefXML) {
      UserMessageRefXML labelRef = (UserMessageRefXML) label;
      // When a message comes from an imported type, the whole block is abandoned; on the
      // description check this also drops a label line already collected.
      if(isImportedTypeLimitation(labelRef, moduleName)) {
        return;
      }
      // A key is listed only if its message formats to a non-null text in the default locale.
      if(labelRef.formatMessage(VM.getLocalization().getDefaultLocale()) != null) {
        list.add("Label: &lt;message id=\"" + labelRef.getMessageKey() + "\" src=\"" + getBundleAlias(labelRef.getBundleBaseName()) + "\" /&gt;");
      }
    }

    final UserMessage description = aNode.getDescription();
    if (description instanceof UserMessageRefXML) {
      UserMessageRefXML descriptionRef = (UserMessageRefXML) description;
      if(isImportedTypeLimitation(descriptionRef, moduleName)) {
        return;
      }
      if(descriptionRef.formatMessage(VM.getLocalization().getDefaultLocale()) != null) {
        // A single space entry separates the label line from the description line in the list.
        list.add(" ");
        list.add("Description: &lt;message id=\"" + descriptionRef.getMessageKey() + "\" src=\"" + getBundleAlias(descriptionRef.getBundleBaseName()) + "\" /&gt;");
      }
    }

    if (list.size() == 0) {
      return;
    }
    response.addBlock(list, AdditionalDocumentationDataType.LIST);
  }

  /**
   * True only when the module is the root module and the message was loaded by a class loader
   * other than that module's own; any other module always yields false.
   */
  private static boolean isImportedTypeLimitation(
      UserMessageRefXML labelRef,
      ModuleName moduleName) {
    if (!ModuleName.ROOT_NAME.equals(moduleName)) {
      return false;
    }
    return !moduleName.resolve().getModuleClassLoader()
        .equals(labelRef.getClassLoader());
  }

  /**
   * Maps a bundle base name to the short alias declared in AllMessages; an undeclared bundle
   * raises a RuntimeException naming the bundle instead of returning null.
   */
  private static String getBundleAlias(String aBundleName){
    String alias = AllMessages.getBundleAlias(aBundleName);
    if (alias == null) {
      throw new RuntimeException("Bundle '" + aBundleName + "' is not declared in " + AllMessages.class.getName() + " !");
    }
    return alias;
  }

  /**
   * Returns the validation message to display for a node, or null. Only table nodes are validated
   * here, with the informal validation spec; any other node gets null. Among items of warning
   * severity or more whose subject is a node reference at the same cleaned path, the first error
   * is returned at once; otherwise the most severe is kept, and on equal severity a later item
   * replaces an earlier one.
   */
  private static UserMessage getValidationMessage(
      Adaptation adaptation,
      Path parsedPath, TNode targetNode) {
    ValidationReport validationReport = null;
    if (targetNode.isTableNode()) {
      AdaptationTable adaptationTable = adaptation.getTable(parsedPath);
      validationReport = adaptationTable.getValidationReport(ValidationHelper.getSpecForInformalValidation());
    }

    UserMessage messageWithHigherSeverity = null;
    if (validationReport != null && validationReport.hasItems()) {
      // Try-with-resources closes the item iterator on every exit, including the early return of
      // an error.
      try (ValidationReportItemIterator errors =validationReport.getItemsOfSeverityOrMore(Severity.WARNING)){
        while (errors.hasNext()) {
          ValidationReportItem item = errors.nextItem();
          ValidationReportItemSubject subject = item.getSubject();
          if (subject instanceof CfNodeRef) {
            CfNodeRef cfNodeRef = (CfNodeRef) subject;
            Path cfNodeRefPath = cfNodeRef.getPathInAdaptation();
            // The requested path is normalized with cleanCfPath before it is compared with each
            // item's path in the adaptation.
            Path currentPath = _PathServices.cleanCfPath(parsedPath);
            if (cfNodeRefPath.equals(currentPath)) {
              UserMessage currentMessage = item.getMessage();
              if (currentMessage.isError()) {
                return currentMessage;
              }
              if (messageWithHigherSeverity == null) {
                messageWithHigherSeverity = currentMessage;
              } else if (currentMessage.getSeverity().isEqualOrMoreSevereThan(
                  messageWithHigherSeverity.getSeverity())) {
                messageWithHigherSeverity = currentMessage;
              }
            }
          }
        }
      }
    }
    return messageWithHigherSeverity;
  }

  /**
   * Returns the documentation pane for the given path, in the given dataset.
   */
  public static DocumentationResponse buildDocumentationResponse(
      final CfContent aDataset,
      final Path aPathToActualValue,
      final TNode aTNode,
      final UserMessage aValidationMessageOrNull,
      final boolean isDisplayMandatoryInformation,
      final boolean isEnableAdvancedBlock,
      final DisplayPolicyImpl aDisplayPolicy,
      final boolean isTabularView,
      final SessionContext aSessionContext) {
    // The helpers below run in a fixed order: cardinality, computed value, type, table
    // replication, table history, list replication, list history, constraints, inheritance source,
    // referred dataset, column limit and data path.
    DocumentationResponse response = new DocumentationResponse();

    response.title = aDisplayPolicy.getSchemaNodeLabelOrName(aTNode);
    // The internal development block is added before any other block, right after the title.
    addInternalDevelopmentInformation(aTNode, response);
    // Validation message
    if (aValidationMessageOrNull != null) {
      // The message is formatted to text here, and its severity is stored separately as a
      // SeverityLevel.
      response.validationMessage = aDisplayPolicy.formatUserMessage(aValidationMessageOrNull);
      response.validationMessageSeverity = new SeverityLevel(aValidationMessageOrNull.getSeverity());
    }

    // Description : with link added
    response.description = getNodeDescription(
        aDataset, aPathToActualValue, aTNode, aSessionContext, aDisplayPolicy);

    // With isEnableAdvancedBlock false the pane holds only the title, the internal block, the
    // validation message and the description.
    if (isEnableAdvancedBlock) {

      // Cardinality
      if (isDisplayMandatoryInformation) {
        // The cardinality block additionally requires isDisplayMandatoryInformation.
        addCardinalityDocumentation(aTNode, response, aDisplayPolicy);
      }

      // Computed value documentation
      addComputedValueDocumentation(aTNode, response, aSessionContext, aDisplayPolicy);

      // Add type and format information
      addTypeDocumentation(aTNode, response, aSessionContext, aDisplayPolicy);

      // Table and list information
      addTableDocumentationForReplicatedMode(aTNode, aDataset, response, aSessionContext, aDisplayPolicy);

      addTableDocumentationForHistory(aDataset, aTNode, response, aSessionContext, aDisplayPolicy);

      addListDocumentationForReplicatedMode(aTNode, aDataset, response, aSessionContext, aDisplayPolicy);

      addListDocumentationForHistory(aTNode, response, aDisplayPolicy);

      // Constraints
      addConstraintsDocumentation(aDataset, aPathToActualValue, aTNode, response, aSessionContext, aDisplayPolicy);

      addInaTypeDocumentation(aTNode, response, aDisplayPolicy);

      addReferredInstanceDocumentation(aTNode, aDataset, response, aDisplayPolicy);

      // The column-limit note is left out when the pane is built for a tabular view.
      if (! isTabularView) {
        addMaxColumnDisplayDocumentation(aTNode, response, aSessionContext, aDisplayPolicy);
      }
      addPathDocumentation(aPathToActualValue, response, aSessionContext, aDisplayPolicy);
    }
    return response;
  }

  /**
   * Adds a note with the configured maximum number of record columns, for table nodes only. The
   * value is read from the manager settings dataset in the BRANCH home; a missing home or dataset
   * adds nothing, a null value falls back to
   * AbstractManagerConstants.DEFAULT_TABLE_RECORD_COLUMNS_MAX_POLICY, and a value below 1 adds
   * nothing. For example a stored 20 yields the limitation message with 20.
   */
  private static void addMaxColumnDisplayDocumentation(
    TNode tNode,
    DocumentationResponse response,
    SessionContext sessionContext,
    DisplayPolicy displayPolicy) {

    if (! tNode.isTableNode()){
      return;
    }
    final AdaptationHome home = sessionContext.getRepository().lookupHome(ManagerHomeSpec.BRANCH);
    if (home == null) {
      return;
    }

    final Adaptation adaptation = home.findAdaptationOrNull(ManagerHomeSpec.INSTANCE);
    if (adaptation == null) {
      return;
    }
    final Path path = Path.parse(TABLE_RECORD_COLUMNS_MAX_POLICY_PATH);
    Integer nbMaxColumnsToDisplay = (Integer) adaptation.get(path);
    if (nbMaxColumnsToDisplay == null){
      nbMaxColumnsToDisplay = AbstractManagerConstants.DEFAULT_TABLE_RECORD_COLUMNS_MAX_POLICY;
    }
    if (nbMaxColumnsToDisplay < 1) {
      // No Limitation
      return;
    }

    response.addBlock(
        CommonMessages.get_Adaptation_Node_Information(),
        CommonMessages.get_Adaptation_Node_Table_Columns_Limitation(nbMaxColumnsToDisplay),
        displayPolicy);

  }

  /**
   * Shows the node's cleaned data path as an INPUT block, only when advanced mode is not disabled
   * for the session.
   */
  private static void addPathDocumentation(
          Path pathToActualValue, DocumentationResponse response, SessionContext sessionContext, DisplayPolicy displayPolicy) {

    if (((SessionImpl) sessionContext.getSession()).getPermissionsImpl().getGlobalActivation_advancedMode().isDisabled()){
      return;
    }

    final String pathToDisplay = _PathServices.cleanCfPath(pathToActualValue).format();

    response.addBlock(
            CommonMessages.get_Adaptation_Node_DataPath(),
            pathToDisplay, displayPolicy, AdditionalDocumentationDataType.INPUT);
  }

  /**
   * For a table node whose table function has history activated, and with history not disabled for
   * the session, adds the history profile and the database table name used for history. The title
   * switches to the not-activated variant when the dataset's dataspace is known and history is not
   * activated in it; both lines are shown either way.
   */
  private static void addTableDocumentationForHistory(
      final Adaptation aDataset,
      final TNode aTNode,
      final DocumentationResponse aResponse,
      SessionContext aSessionContext, DisplayPolicy aDisplayPolicy) {

    if (!aTNode.isTableNode()){
      return;
    }

    if (((SessionImpl) aSessionContext.getSession()).getPermissionsImpl().getGlobalActivation_history().isDisabled()) {
      return;
    }

    final CfTableFunction tableFunction = aTNode.getTableFunction();
    if (! tableFunction.isHistoryActivated()) {
      return;
    }
    // Each line is "label: value", built with the colon-separator message.
    final String historyProfile =
        aDisplayPolicy.formatUserMessage(CommonMessages.get__general_ColonSeparator(
                CommonMessages.get_Adaptation_Node_HistoryProfile(), tableFunction.getHistoryProfile()));
    final String historyTablename =
        aDisplayPolicy.formatUserMessage(CommonMessages.get__general_ColonSeparator(
                CommonMessages.get_Adaptation_Node_TableNameInDatabase(), tableFunction.getDatabaseTableNameForHistorization()));

    // A dataset with no home keeps the plain history title.
    final AdaptationHome currentDataSpace = aDataset.getHome();
    UserMessage title = CommonMessages.get_Adaptation_Node_History_Table();
    if (currentDataSpace != null) {
      if (!tableFunction.isHistoryActivatedForAdaptationHome(currentDataSpace)) {
        title = CommonMessages.get_Adaptation_Node_History_Table_NotActivated();
      }
    }

    final List<String> list = new ArrayList<>();
    list.add(historyProfile);
    list.add(historyTablename);
    aResponse.addBlock(title, list, aDisplayPolicy, AdditionalDocumentationDataType.TEXT);
  }

  /**
   * Adds replication lines for an aggregated list when replicated mode is enabled for the session,
   * the node has a table function with replication defined, replication is not disabled on the
   * node and Hvt_Bridge does not flag the list as unsupported. Each replication message becomes
   * one formatted text line; an empty result adds nothing.
   */
  private static void addListDocumentationForReplicatedMode(
      final TNode aTNode,
      final Adaptation aCurrentInstance,
      final DocumentationResponse aResponse,
      SessionContext aSessionContext, DisplayPolicy aDisplayPolicy) {

    if (! aTNode.isAggregatedList()) {
      return;
    }

    final SessionImpl session = (SessionImpl) aSessionContext.getSession();
    if (! session.getPermissionsImpl().getGlobalActivation_replicatedMode().isEnabled()) {
      return;
    }

    final CfTableFunction tableFunction = aTNode.getTableFunction();
    if (tableFunction == null) {
      return;
    }
    if (! tableFunction.isReplicationDefined()) {
      return;
    }
    if (aTNode.isReplicationDisabled()) {
      return;
    }
    if (Hvt_Bridge.isNonSupportedList(aTNode)) {
      return;
    }

    // The table comes from the table function's table path, while the list node's own path is
    // passed separately to getReplicationInfo.
    final AdaptationTable table = aCurrentInstance.getTable(tableFunction.getTablePath());
    final TblTableInTransaction tableImpl = AdaptationTableBridge.getTableImpl(table);

    final List<UserMessage> replicationInfo = tableFunction.getReplicationInfo(aTNode
        .getPathInAdaptation(), tableImpl);
    if (replicationInfo.isEmpty()) {
      return;
    }

    final List<String> list = new ArrayList<>();
    for (final UserMessage replication : replicationInfo) {
      list.add(aDisplayPolicy.formatUserMessage(replication));
    }
    aResponse.addBlock(CommonMessages.get_Adaptation_Node_Replication(), list, aDisplayPolicy, AdditionalDocumentationDataType.TEXT);
  }

  /**
   * Add replication information for table for replication 
   */
  private static void addTableDocumentationForReplicatedMode(
      final TNode tNode,
      final Adaptation currentInstance,
      final DocumentationResponse response,
      final SessionContext sessionContext,
      final DisplayPolicy displayPolicy) {

    // Applies to table nodes only.
    if (! tNode.isTableNode()) {
      return;
    }

    currentInstance.createValueContext();

    final SessionImpl session = (SessionImpl) sessionContext.getSession();
    if (! session.getPermissionsImpl().getGlobalActivation_replicatedMode().isEnabled()) {
      return;
    }

    // Unlike the list variant, the replication info is read from the table at the node's own path,
    // with no node path argument.
    final CfTableFunction tableFunction = tNode.getTableFunction();
    final AdaptationTable table = currentInstance.getTable(tNode.getPathInAdaptation());
    final TblTableInTransaction tableImpl = AdaptationTableBridge.getTableImpl(table);
    final List<UserMessage> replicationInfo = tableFunction.getReplicationInfo(tableImpl);
    if (replicationInfo.isEmpty()) {
      return;
    }

    final List<String> list = new ArrayList<>();
    for (final UserMessage msg : replicationInfo) {
      list.add(displayPolicy.formatUserMessage(msg));
    }
    response.addBlock(CommonMessages.get_Adaptation_Node_Replication(), list, displayPolicy, AdditionalDocumentationDataType.TEXT);
  }

  /**
   * For an aggregated list in a history schema, maps the node back to its functional list through
   * Hvt_Bridge and shows the database table that holds that list's history. Lists flagged by
   * Hvt_Bridge as unsupported, or with a null history table name, add nothing.
   */
  private static void addListDocumentationForHistory(TNode tNode, DocumentationResponse response, DisplayPolicy displayPolicy) {
    if (! tNode.getSchema().isHistorySchema()) {
      return;
    }

    if (! tNode.isAggregatedList()) {
      return;
    }

    if (Hvt_Bridge.isNonSupportedList(tNode)) {
      return;
    }

    final TNode functionalListNode =
        Hvt_Bridge.getFunctionalNodeForHistoryNode(tNode);
    final String listHistoryTableName =
        functionalListNode.getTableFunction().getDatabaseTableNameForHistorizationForAggregatedList(functionalListNode);
    if (listHistoryTableName == null) {
      return;
    }

    final String historyListTable =
        displayPolicy.formatUserMessage(CommonMessages.get__general_ColonSeparator(
            CommonMessages.get_Adaptation_Node_TableNameInDatabase(), listHistoryTableName));
    response.addBlock(CommonMessages.get_Adaptation_Node_History_List(), historyListTable, displayPolicy);
  }

  /**
   * Shows all constraint descriptions of the node under one label: a single description becomes a
   * TEXT block, two or more become one LIST block, and none adds nothing.
   */
  public static void addConstraintsDocumentation(
      CfContent anAdaptation, Path aPathToActualValue, TNode aTNode,
      final DocumentationResponse aResponse, final SessionContext aSessionContext,
      final DisplayPolicyImpl aDisplayPolicy) {
    final List<String> constraintsDescriptions =
        getConstraintsDescriptions(anAdaptation, aPathToActualValue, aTNode, aSessionContext, aDisplayPolicy);
    if (constraintsDescriptions.isEmpty()) {
      return;
    }
    if (constraintsDescriptions.size() == 1) {
      aResponse.addBlock(
              CommonMessages.get_Adaptation_Node_Constraints(), constraintsDescriptions.get(0),aDisplayPolicy, AdditionalDocumentationDataType.TEXT);
    } else {
      aResponse.addBlock(
              CommonMessages.get_Adaptation_Node_Constraints(), constraintsDescriptions, aDisplayPolicy, AdditionalDocumentationDataType.LIST);
    }
  }

  /**
   * Collects a rich-HTML description for each facet of the node, skipping those whose description
   * is null or empty. For a field of a table record, uniqueness constraints declared on the table
   * that include this field are appended too, localized with the table's schema locale; these are
   * added as returned, without the empty check or the rich-HTML step.
   */
  private static List<String> getConstraintsDescriptions(
      final CfContent anAdaptation,
      final Path aPathToActualValue,
      final TNode aTNode,
      final SessionContext aSessionContext,
      final DisplayPolicyImpl aDisplayPolicy) {
    final List<String> constraintsDescriptionList = new ArrayList<>();
    final Iterator<SchemaFacet> facets = ((SchemaNode) aTNode).getFacets();
    while (facets.hasNext()) {
      SchemaFacet tmpFacet = facets.next();
      String constraintDescription =
          getNodeFacetDescription(
              anAdaptation, aPathToActualValue, aTNode, tmpFacet, aSessionContext, aDisplayPolicy);
      if (StringUtils.isEmpty(constraintDescription)) {
        continue;
      }
      constraintDescription = VM.dispatch.formatStringToRichHTML(constraintDescription);
      constraintsDescriptionList.add(constraintDescription);
    }
    if (aTNode.isTableOccurrenceNode()) {
      SchemaNode table = aTNode.getTableNode();
      Iterator<SchemaFacet> it = table.getFacets();
      while (it.hasNext()) {
        SchemaFacet facet = it.next();
        if (FacetBridge.isUniqueNodeOnFacet(facet, aTNode)) {
          constraintsDescriptionList.add(FacetBridge.getUniquenessConstraintUserDocumentation(
                  facet, ((SessionImpl) aSessionContext.getSession()).getLocaleForSchemaNode(table), null));
        }
      }
    }
    return constraintsDescriptionList;
  }

  /**
   * Returns a facet's display text with osd:link tags resolved when both the opening and closing
   * prefixes occur; otherwise the text comes back unchanged, and empty text gives null. Any
   * exception from formatting or link resolution is wrapped in a runtime exception naming the
   * node's schema path.
   */
  private static String getNodeFacetDescription(
      CfContent adaptation, Path pathToActualValue, TNode tNode, SchemaFacet facet,
      SessionContext sessionContext, DisplayPolicyImpl displayPolicy) {
    String description;
    try {
      description = FacetBridge.toDisplayString(facet, displayPolicy, null);
      if (StringUtils.isEmpty(description)) {
        return null;
      }
      if (description.indexOf(DocumentationHelper.TAG_LINK_START) < 0) {
        // No link to resolve. Return content directly.
        return description;
      }
      if (description.indexOf(DocumentationHelper.TAG_LINK_END) < 0) {
        return description;
      }

      StringBuilder bufDesc = new StringBuilder();
      DocumentationHelper.getResolvedNodeDescription(
          adaptation, pathToActualValue, tNode, description, bufDesc, sessionContext);
      return bufDesc.toString();
    } catch (Exception ex) {
      throw new EbxRuntimeException("Unable to format node ["
          + tNode.getPathInSchema().format() + "] facet description: ", ex);
    }
  }

  /**
   * Describes where the node inherits from when it has an InheritanceSpec. The source point's
   * label is prefixed with its table's label and " - " when a source record is set and the source
   * point lies in a table record, e.g. "Products - Price"; a second line then names the source
   * record.
   */
  private static void addInaTypeDocumentation(
      TNode tNode,
      DocumentationResponse response,
      DisplayPolicy displayPolicy) {
    final InheritanceSpec inaAttribute = tNode.getInheritanceSpec();
    if (inaAttribute == null) {
      return;
    }
    TNode targetNode = inaAttribute.getSourcePoint();
    StringBuilder targetNodeDoc = new StringBuilder();
    if ((inaAttribute.getSourceRecord() != null) && targetNode.isTableOccurrenceNode()) {
      targetNodeDoc.append(displayPolicy.getSchemaNodeLabelOrName(targetNode.getTableNode()));
      targetNodeDoc.append(" - ");
    }
    targetNodeDoc.append(displayPolicy.getSchemaNodeLabelOrName(targetNode));
    final List<String> list = new ArrayList<>();
    list.add( displayPolicy.formatUserMessage(CommonMessages.get_Adaptation_Node_Ina_Description(targetNodeDoc.toString())));
    if (inaAttribute.getSourceRecord() != null) {
      list.add(displayPolicy.formatUserMessage(CommonMessages.get_Adaptation_Node_Ina_Description_Dimension(
              inaAttribute.getSourceRecord())));
    }
    response.addBlock(CommonMessages.get_Adaptation_Node_Ina_Label(), list, displayPolicy, AdditionalDocumentationDataType.TEXT);
  }

  /**
   * For select nodes whose select function names a container dataset, shows that dataset with its
   * label and reference as found in the current dataset's dataspace. A null container reference or
   * a dataset without a home adds nothing.
   */
  private static void addReferredInstanceDocumentation(
    TNode tNode,
    Adaptation dataset,
    DocumentationResponse response,
    DisplayPolicy displayPolicy) {
    if (!tNode.isSelectNode()) {
      return;
    }
    // The value function of a select node is cast to SncCfSelectFunction; its container reference
    // decides whether any block is shown.
    SncCfSelectFunction function = (SncCfSelectFunction) tNode.getValueFunction();
    AdaptationReference containerReference = function.getContainerReference();
    if (containerReference == null) {
      return;
    }
    StringBuilder content = new StringBuilder();
    AdaptationHome currentDataSpace = dataset.getHome();
    if (currentDataSpace == null) {
      return;
    }
    Adaptation referredInstance = currentDataSpace.findAdaptationOrNull(containerReference);
    // An unknown dataset is shown as "(reference?)".
    if (referredInstance == null) {
      content.append("(").append(containerReference.getStringName()).append("?)");
    } else {
      content.append(displayPolicy.getAdaptationLabelAndReference(referredInstance));
    }
    response.addBlock(CommonMessages.get_Adaptation_Node_ReferredIntance(), content.toString(), displayPolicy);
  }

  /**
   * Adds one cardinality block for terminal values and their descendants, choosing the wording by
   * node kind in this order: table, list, select, association, then plain value. Tables and lists
   * treat a maxOccurs of Integer.MAX_VALUE as unbounded; a list with minOccurs 1 and maxOccurs 5
   * yields the bounded message with "1" and "5", and one with minOccurs 0 and Integer.MAX_VALUE
   * yields the not-bounded message.
   */
  private static void addCardinalityDocumentation(
      TNode tNode,
      DocumentationResponse response,
      DisplayPolicy displayPolicy) {
    if ((!tNode.isTerminalValue()) && (!tNode.isTerminalValueDescendant())) {
      return;
    }

    int minOccurs = tNode.getMinOccurs();
    int maxOccurs = tNode.getMaxOccurs();
    if (tNode.isTableNode()) {
      if ((maxOccurs == Integer.MAX_VALUE) && (minOccurs < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Table_Notbounded(), displayPolicy);
      } else if ((maxOccurs == Integer.MAX_VALUE) && (minOccurs > 0)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Table_Min_Bounded(Integer.toString(minOccurs)), displayPolicy);
      } else if ((maxOccurs != Integer.MAX_VALUE) && (minOccurs < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Table_Max_Bounded(Integer.toString(maxOccurs)), displayPolicy);
      } else {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Table_Bounded(Integer.toString(minOccurs), Integer.toString(maxOccurs)), displayPolicy);
      }
    } else if (tNode.isList()) {
      if ((maxOccurs == Integer.MAX_VALUE) && (minOccurs < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_List_Notbounded(), displayPolicy);
      } else if ((maxOccurs == Integer.MAX_VALUE) && (minOccurs > 0)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_List_Min_Bounded(Integer.toString(minOccurs)), displayPolicy);
      } else if ((maxOccurs != Integer.MAX_VALUE) && (minOccurs < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_List_Max_Bounded(Integer.toString(maxOccurs)), displayPolicy);
      } else {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_List_Bounded(Integer.toString(minOccurs), Integer.toString(maxOccurs)), displayPolicy);
      }
    } else if (tNode.isSelectNode()) {
      // Selects use the selector's own bounds, and associations the association link's bounds,
      // compared with zero rather than with Integer.MAX_VALUE; a minimum of 0 and a maximum of 3
      // give the max-bounded message with "3".
      int minOccursForSelector = tNode.getSelector().getMinOccurs();
      int maxOccursForSelector = tNode.getSelector().getMaxOccurs();
      if ((maxOccursForSelector < 1) && (minOccursForSelector < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Select_Notbounded(), displayPolicy);
      } else if ((maxOccursForSelector < 0) && (minOccursForSelector > 0)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Select_Min_Bounded(Integer.toString(minOccursForSelector)), displayPolicy);
      } else if ((maxOccursForSelector > 0) && (minOccursForSelector < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Select_Max_Bounded(Integer.toString(maxOccursForSelector)), displayPolicy);
      } else {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Select_Bounded(Integer.toString(minOccursForSelector),
            Integer.toString(maxOccursForSelector)), displayPolicy);
      }
    } else if (tNode.isAssociationNode()) {
      AssociationLink association = tNode.getAssociationLink();
      int minOccursForAssociation = association.getMinOccurs();
      int maxOccursForAssociation = association.getMaxOccurs();
      if ((maxOccursForAssociation < 1) && (minOccursForAssociation < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Association_Notbounded(), displayPolicy);
      } else if ((maxOccursForAssociation < 0) && (minOccursForAssociation > 0)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Association_Min_Bounded(Integer.toString(minOccursForAssociation)), displayPolicy);
      } else if ((maxOccursForAssociation > 0) && (minOccursForAssociation < 1)) {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Association_Max_Bounded(Integer.toString(maxOccursForAssociation)), displayPolicy);
      } else {
        response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Association_Bounded(Integer.toString(minOccursForAssociation),
            Integer.toString(maxOccursForAssociation)), displayPolicy);
      }
    } else if ((minOccurs == 0) && (maxOccurs == 1)) {
      // Plain values get a block only for 0..1 (optional) or 1..1 (mandatory); any other range
      // adds nothing.
      response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Optional(), displayPolicy);
    } else if ((minOccurs == 1) && (maxOccurs == 1)) {
      response.addBlock(CommonMessages.get_Adaptation_Node_Cardinality_Mandatory(), displayPolicy);
    }
  }

  /**
   * Describes a computed value for nodes with a value function, excluding tables, selects and
   * associations. Linked nodes show only the generic label. Otherwise the generic label is shown
   * when advanced mode is disabled; when it is enabled, a ScriptFunctionGeneric shows its XPath
   * expression, if any, and any other function shows its class name, both as INPUT blocks.
   */
  private static void addComputedValueDocumentation(
      final TNode tNode,
      DocumentationResponse response,
      SessionContext sessionContext,
      DisplayPolicy displayPolicy) {
    if (tNode.isTableNode()) {
      return;
    }

    if (tNode.isSelectNode()) {
      // If this is a select, it could be a SNC.
      // May display recursive expression, not readable string for end user
      return;
    }

    if (tNode.isAssociationNode()) {
      return;
    }

    if (!tNode.isValueFunction()) {
      return;
    }

    // This is a groovy like 'a = b'.
    // We do not display the expression itself.
    if (tNode.isLinkedNode()) {
      response.addBlock(CommonMessages.get_Adaptation_Node_ValueCalculated(), displayPolicy);
      return;
    }

    Object valueFunction = tNode.getValueFunction();
    if (valueFunction == null) {
      // When the node exposes no value function object, its computation rule with dependencies is
      // described instead.
      valueFunction = tNode.getComputationRuleWithDependencies();
    }
    final String className = valueFunction.getClass().getName();
    // Functions whose class name starts with this package prefix add no block at all.
    if (className.startsWith("com.onwbp.adaptation.RtaHome")) {
      return;
    }
    if (((SessionImpl) sessionContext.getSession()).getPermissionsImpl().getGlobalActivation_advancedMode().isDisabled()){
      response.addBlock(
              CommonMessages.get_Adaptation_Node_ValueCalculated(), displayPolicy);
    } else {
      // The check uses equals rather than instanceof, so a subclass of ScriptFunctionGeneric takes
      // the class-name branch.
      if (valueFunction.getClass().equals(ScriptFunctionGeneric.class) ) {
        String xPathExpression = ((ScriptFunctionGeneric) valueFunction).getXPathExpression();
        // A generic script function without an XPath expression adds no block.
        if (xPathExpression != null) {
          response.addBlock(
              CommonMessages.get_Adaptation_Node_ValueCalculated(),
              xPathExpression,displayPolicy, AdditionalDocumentationDataType.INPUT);
        }
      } else {
        response.addBlock(
              CommonMessages.get_Adaptation_Node_ValueCalculated(), valueFunction.getClass().getName(),displayPolicy, AdditionalDocumentationDataType.INPUT);
      }
    }
  }

  /**
   * Returns the node description converted to rich HTML, then with osd:link tags resolved when
   * both tag prefixes are present. Here conversion happens before resolution, whereas facet texts
   * in getConstraintsDescriptions are resolved first and converted afterwards.
   */
  private static String getNodeDescription(
      CfContent adaptation, Path pathToActualValue, TNode tNode,
      SessionContext sessionContext, DisplayPolicy displayPolicy) {
    String basicDescription = displayPolicy
        .getSchemaNodeDescription(tNode);
    String nodeDescription =
        VM.dispatch.formatStringToRichHTML(basicDescription);
    if (nodeDescription.indexOf(DocumentationHelper.TAG_LINK_START) < 0) {
      // No link to resolve. Return content directly.
      return nodeDescription;
    }
    if (nodeDescription.indexOf(DocumentationHelper.TAG_LINK_END) < 0) {
      return nodeDescription;
    }

    StringBuilder bufDesc = new StringBuilder();
    DocumentationHelper.getResolvedNodeDescription(
        adaptation, pathToActualValue, tNode, nodeDescription, bufDesc, sessionContext);
    return bufDesc.toString();
  }

  /**
   * Adds type information for value nodes; selects, tables and associations get none. A node that
   * is neither a terminal value nor below one gets only a parent-of-terminal note, and a table
   * reference only a table-reference note. Complex nodes show a complex type; simple nodes may get
   * a primary-key block and then a type line.
   */
  private static void addTypeDocumentation(
      TNode tNode,
      DocumentationResponse response, SessionContext sessionContext, DisplayPolicy displayPolicy) {

    if (tNode.isSelectNode()) {
      return;
    }

    if (tNode.isTableNode()) {
      return;
    }

    if (tNode.isAssociationNode()) {
      return;
    }

    if ((!tNode.isTerminalValue()) && (!tNode.isTerminalValueDescendant())) {
      response.addBlock(CommonMessages.get_Adaptation_Node_ParentOfTerminal(), displayPolicy);
      return;
    }

    if (tNode.getFacetOnTableReference() != null) {
      response.addBlock(
              CommonMessages.get_Adaptation_Node_Type_TableRef(), displayPolicy);
      return;
    }

    if (tNode.isComplex()) {
      response.addBlock(
              CommonMessages.get_Adaptation_Node_Type(),CommonMessages.get_Adaptation_Node_Type_Complex(),displayPolicy);

    } else {
      // A primary-key field gets its own block before the type line.
      if (tNode.isPrimaryKey()) {
        response.addBlock(
                CommonMessages.get_Adaptation_Node_Type_PrimaryKey(), displayPolicy);
      }
      final StringBuilder content = new StringBuilder();
      Type nodeType = tNode.getType();
      // Auto-increment fields show the auto-increment label instead of the type label; the cast in
      // the other branch assumes a non-complex node's type is a SimpleType.
      if (tNode.isAutoIncrement()) {
        content.append(displayPolicy.formatUserMessage(CommonMessages.get_Autoincrement_Label()));
      } else {
        content.append(displayPolicy.formatUserMessage(((SimpleType) nodeType).getUserLabel()));
      }
      // External resources append the resource type's sub path after a " - " built from
      // non-breaking spaces.
      if (nodeType.isSimpleType_ResourceExternal()) {
        content.append("&nbsp;-&nbsp;");
        content.append(FacetBridge.getOResourceType(tNode.getFacetOResource()).getSubPathString());
      }
      // A non-empty locale-specific format is appended; a date type with pattern dd/MM/yyyy reads
      // "<type label> (<format label> 'dd/MM/yyyy')".
      OFormat format = tNode.lookupFormat(sessionContext.getLocale());
      String displayFormat = format.toDisplayString();
      if (!StringUtils.isEmpty(displayFormat)) {
        content.append(" (")
                .append(displayPolicy.formatUserMessage(CommonMessages.get_Adaptation_Node_Format())).append(" '")
                .append(displayFormat).append("')");
      }
      response.addBlock(CommonMessages.get_Adaptation_Node_Type(), content.toString(), displayPolicy);
    }
  }

  /**
   * Writes description to out with its first osd:link tag replaced, then recurses on the text
   * after that tag, so each call handles one tag until no opening or closing prefix remains. For
   * "See <osd:link path=\"/a\">A</osd:link> now", preString is "See ", taggedString is "
   * path=\"/a\">A" and postString is " now".
   */
  private static void getResolvedNodeDescription(
      CfContent adaptation, Path pathToActualValue, TNode currentNode, String description,
      StringBuilder out, SessionContext sessionContext) {
    AdaptationHome dataspace = adaptation.getHome();

    // The callers check the same prefixes, but recursive calls reach these returns once the
    // remaining text holds no further tag.
    int startIndex = description.indexOf(DocumentationHelper.TAG_LINK_START);
    if (startIndex < 0) {
      out.append(description);
      return;
    }
    int endIndex = description.indexOf(DocumentationHelper.TAG_LINK_END);
    if (endIndex < 0) {
      out.append(description);
      return;
    }

    String preString = description.substring(0, startIndex);
    String taggedString =
        description.substring(
            startIndex + DocumentationHelper.TAG_LINK_START.length(), endIndex);
    // postString skips the closing prefix plus one character, the '>' that the prefix lacks.
    String postString =
        description.substring(endIndex + DocumentationHelper.TAG_LINK_END.length() + 1);

    out.append(preString);

    try {
      // The tag body is rewrapped as <root><link ...>text</link></root> and parsed with JDOM; bare
      // ampersands are escaped first so the parser accepts them.
      Document doc =
          XMLUtils.buildDocument(new StringReader("<root><link"
              + taggedString.replaceAll("&", "&amp;")
              + "</link></root>"));
      Element root = doc.getRootElement();
      Element link = root.getChild("link");
      // Attributes read: adaptation for the target dataset, path for the node (the root when
      // absent) and home for the target dataspace key.
      String reference = link.getAttributeValue("adaptation");
      String pathString = link.getAttributeValue("path");
      String containerHomeKey = link.getAttributeValue("home");

      Path path = pathString == null ? Path.ROOT : Path
          .parse(pathString);

      // The dataspace key defaults to the current one and is replaced only when a home attribute
      // is given.
      HomeKey targetHomeKey = dataspace.getKey();

      AdaptationName targetAdaptationName = null;
      TNode targetNode = null;
      // Without a dataset reference the link stays in the current dataset; the path is resolved
      // relative to the current node first, then from the instance root.
      if (reference == null) {
        targetAdaptationName = adaptation.getAdaptationName();
        targetNode = (TNode) currentNode.getNode(path);
        if (targetNode == null) {
          targetNode = currentNode.getTNodeRootForInstance().getTNodeOrNull(path);
        }
      } else {
        targetAdaptationName = AdaptationName.forName(reference);
        DspDataspace containerHome;
        // With a reference, the dataspace is the one named by home if given, otherwise the current
        // one; an unknown dataspace or dataset writes "(reference?)" in place of the link and ends
        // this call.
        if (containerHomeKey != null) {
          targetHomeKey = HomeKey.parse(containerHomeKey);
          containerHome = ((CfRepository) sessionContext.getRepository()).lookupHome(targetHomeKey);
          if (containerHome == null) {
            out.append("(" + reference + "?)");
            return;
          }
        } else {
          containerHome = adaptation.getHome();
        }

        CfContent targetAdaptation =
            (CfContent) containerHome.findAdaptationOrNull(targetAdaptationName);
        if (targetAdaptation == null) {
          out.append("(" + reference + "?)");
          return;
        }
        targetNode = targetAdaptation.getTNode(path);
      }
      // A resolved node becomes link markup carrying the dataspace key, the dataset name and the
      // node's schema path; an unresolved one keeps just the link text.
      if (targetNode != null) {
        out
            .append(getEBXLink(targetHomeKey.format(), targetAdaptationName.getStringName(),
                targetNode.getPathInSchema(), link.getText()));

      } else {
        out.append(link.getText());
      }
    } catch (JDOMException ex) {
      // A link that does not parse is kept as written, so its text stays in the description.
      out.append(description, startIndex, endIndex + DocumentationHelper.TAG_LINK_END.length() + 1);
    } catch (IOException e) {
      // ignored
    }

    getResolvedNodeDescription(adaptation, pathToActualValue, currentNode, postString, out, sessionContext);
  }

  /**
   * Builds link markup from TAG_EBX_LINK_START and TAG_EBX_LINK_END; for dataspace K, dataset D,
   * path /a and name A the part between them reads dataspace="K" dataset="D" path="/a" >A.
   */
  private static String getEBXLink(String dataspace, String dataset, Path path, String name) {

    StringBuilder builder = new StringBuilder();
    builder.append(DocumentationHelper.TAG_EBX_LINK_START);
    builder.append("dataspace=\"").append(dataspace).append("\" ");
    builder.append("dataset=\"").append(dataset).append("\" ");
    builder.append("path=\"").append(path.format()).append("\" ");
    builder.append(">").append(name);
    builder.append(DocumentationHelper.TAG_EBX_LINK_END);
    return builder.toString();
  }

}
