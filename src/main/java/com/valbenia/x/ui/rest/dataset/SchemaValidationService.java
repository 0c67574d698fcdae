/*
 * Checks whether a schema compiles and has a root type, and returns the messages as JSON. The
 * schema can be given by module path, publication name, repository file name or URI. Each endpoint
 * validates its input and builds a SchemaName. Except for the DMA and workflow-definitions schemas
 * in the module endpoint, it then calls ensureSchemaIsUpToDate, which may reset a failed
 * compilation and adds info messages. checkSchema resolves the schema and gathers compilation
 * messages from its report and from every root compiler it uses. Messages whose subject the
 * session may not see are counted rather than shown.
 */
package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.base.misc.Logger;
import com.onwbp.base.misc.ValueToHTMLEscaping;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaCacheSynchronizer;
import com.onwbp.base.schema.definition.SchemaCompilationResetSpec;
import com.onwbp.base.schema.definition.SchemaCompiler;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.text.DisplayPolicySchemaValidationReport;
import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.validation.RootCompiler;
import com.onwbp.boot.VM;
import com.valbenia.dma.DmaHomeSpec;
import com.valbenia.i18n.manager.CommonMessages;
import com.valbenia.instance.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.service.ValidationReport;
import com.valbenia.service.ValidationReportItem;
import com.valbenia.service.ValidationReportItemIterator;
import com.valbenia.service.ValidationReportItemSubject;
import com.valbenia.service.ValidationReportItemSubjectForAdaptation;
import com.valbenia.service.ValidationReportItemSubjectForTable;
import com.valbenia.workflow.WorkflowDefinitionsHomeSpec;
import com.valbenia.x.ui.rest.dataset.json.SchemaCheckModuleRequest;
import com.valbenia.x.ui.rest.dataset.json.SchemaCheckRepositoryRequest;
import com.valbenia.x.ui.rest.dataset.json.SchemaCheckResponse;
import com.valbenia.x.ui.rest.dataset.json.SchemaCheckUriRequest;
import com.valbenia.x.ui.rest.dataset.json.SchemaCompilationMessages;
import com.valbenia.x.ui.rest.dataset.json.SchemaValidationMessage;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import lombok.SneakyThrows;

@Path("/schemaValidation/v1")
public class SchemaValidationService extends AbstractServiceWithSessionContext {

  public SchemaValidationService() {
  }

  /**
   * The session context goes to the base class, which supplies the getLocale, getSession and
   * getRepository calls used throughout.
   */
  public SchemaValidationService(SessionContext sessionContext) {

    super(sessionContext);
  }

  // Check schema Module -----------------------------------------------------------------------------------

  @POST
  @Path("/checkSchemaModule")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public SchemaCheckResponse checkSchema(SchemaCheckModuleRequest data) {

    SchemaCheckResponse response = new SchemaCheckResponse();
    // A missing module and a missing schema path give the same generic invalid-request message, so
    // the client cannot tell which field was absent.
    if (data.module == null) {
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_Request_Invalid().formatMessage(this.getLocale())));
      response.ok = false;
      return response;
    }
    if (data.schema == null) {
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_Request_Invalid().formatMessage(this.getLocale())));
      response.ok = false;
      return response;
    }

    SchemaName schemaName;
    try {
      // Any exception while building the name from the module and path is turned into a message
      // naming both values, and the method returns at once.
      schemaName = SchemaName.forPathInModule(data.schema, ModuleName.forString(data.module));
    } catch (Exception e) {
      response.errors.add(new SchemaValidationMessage(CommonMessages
          .get_AdaptationTreeCreationSchemaPathInModule_Error_CantGetSchema(data.schema, data.module)
          .formatMessage(this.getLocale())));
      return response;
    }
    // The DMA and workflow-definitions schemas skip the reset and refresh step but are still
    // checked below.
    if (!DmaHomeSpec.SCHEMA_NAME.equals(schemaName)
        && !WorkflowDefinitionsHomeSpec.DEFINITIONS_SCHEMA_NAME.equals(schemaName)) {
      ensureSchemaIsUpToDate(response, schemaName);
    }
    return checkSchema(response, schemaName);
  }

  // checking published schema ------------------------------------------------------------------------

  @GET
  @Path("/checkSchemaPublication/{publication}")
  @Produces(MediaType.APPLICATION_JSON)
  public SchemaCheckResponse checkPublication(@PathParam("publication") String publication) {

    SchemaCheckResponse response = new SchemaCheckResponse();
    // Trimming rejects whitespace-only names as well, so " " is treated like an empty path
    // parameter.
    if (publication == null || publication.trim().length() == 0) {
      response.ok = false;
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_Request_Invalid().formatMessage(this.getLocale())));
      return response;
    }

    SchemaName schemaName;
    try {
      schemaName = SchemaName.forPublicationName(publication);
    } catch (Exception e) {
      response.ok = false;
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_AdaptationTree_Create_Error_PublicationName(publication)
              .formatMessage(this.getLocale())));
      return response;
    }
    ensureSchemaIsUpToDate(response, schemaName);
    return checkSchema(response, schemaName);
  }

  // checking schema by its name
  // ----------------------------------------------------------------------

  @POST
  @Path("/checkSchemaRepository")
  @Produces(MediaType.APPLICATION_JSON)
  public SchemaCheckResponse checkRepository(SchemaCheckRepositoryRequest data) {

    SchemaCheckResponse response = new SchemaCheckResponse();
    // Same blank-input rule as the publication endpoint: null, empty and whitespace-only
    // repository names are all rejected before any lookup.
    if (data.repository == null || data.repository.trim().length() == 0) {
      response.ok = false;
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_Request_Invalid().formatMessage(this.getLocale())));
      return response;
    }

    SchemaName schemaName;
    try {
      schemaName = SchemaName.forFileName(data.repository);
    } catch (Exception e) {
      response.errors
          .add(new SchemaValidationMessage(CommonMessages.get_AdaptationTree_Create_Error_FileName(
              data.repository).formatMessage(this.getLocale())));
      response.ok = false;
      return response;
    }

    ensureSchemaIsUpToDate(response, schemaName);
    return checkSchema(response, schemaName);
  }

  // checking schema by url
  // ---------------------------------------------------------------------------------

  @POST
  @Path("/checkSchemaUri")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public SchemaCheckResponse checkUri(SchemaCheckUriRequest data) {

    SchemaCheckResponse response = new SchemaCheckResponse();
    if (data.uri == null || data.uri.trim().length() == 0) {
      response.ok = false;
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_Request_Invalid().formatMessage(this.getLocale())));
      return response;
    }

    SchemaName schemaName = null;
    try {
      // The URI is passed as the schema location with a null first argument; a parse failure
      // becomes a malformed-URI message.
      schemaName = SchemaName.forSchemaLocation(null, data.uri);
    } catch (Exception e) {
      response.errors.add(new SchemaValidationMessage(
          CommonMessages.get_AdaptationTree_Create_Error_MalformedURI(data.uri)
              .formatMessage(this.getLocale())));
      response.ok = false;
      return response;
    }

    ensureSchemaIsUpToDate(response, schemaName);
    response.ok = true;
    return checkSchema(response, schemaName);
  }

  /**
   * Loads and check a Schema from a given schemaName.
   */
  final protected void ensureSchemaIsUpToDate(SchemaCheckResponse response, SchemaName aSchemaName) {

    // The schema is looked up in the repository of the current session before it is resolved.
    Repository repository = getRepository();
    Schema schema = aSchemaName.lookupSchemaInRepository(repository);
    // A missing schema returns early, so no reset happens, no refresh info is added and nothing is
    // logged.
    if (schema == null) {
      // it should not be null, this is just an extra check.
      return;
    }

    // Recompiling is forced only when the cached compilation has errors, so a schema that compiled
    // cleanly keeps its cached result. The logger records which schema is being reset.
    if (schema.getSchemaCompiler().hasErrors()) {
      // should not recompile the schema if there are no errors in current compile.
      SchemaCompilationResetSpec spec = new SchemaCompilationResetSpec(aSchemaName, repository);
      spec.setLogger(
          new Logger("Resetting schema: [" + aSchemaName.toString() + "] before creating a dataset (because it has errors)."));
      SchemaCacheSynchronizer.resetSchemaCompilation(spec);
    }
    // Runs for every schema found, whether or not a reset happened, always with a partial
    // (non-full) refresh.
    synchronizeSchemas(response, repository, false);
  }

  /**
   * Logs the explicit schema refresh.
   */
  private void synchronizeSchemas(SchemaCheckResponse response, Repository repository,
      boolean isFullRefresh) {

    // The info message is added only in the internal development environment. It reaches the
    // client because the private checkSchema overload copies infos into the final response.
    if (VM.dev.isInternalDevelopmentEnvironment()) {
      response.infos.add(new SchemaValidationMessage(VM.dev
          .builtInternalInfoMessage("Reserved schemas are not refreshed.")
          .formatMessage(this.getLocale())));
    }
    // A kernel info line is logged on every call, in any environment.
    VM.log.kernelInfo("Performing explicit refresh schemas from Administration section.");
  }

  /**
   * The check of the schema, with the infos that the up-to-date step put in aResponse.
   */
  private SchemaCheckResponse checkSchema(SchemaCheckResponse aResponse, SchemaName schemaName) {

    // The check builds a fresh response, so only the infos from the earlier step survive; its ok
    // flag and errors are not copied. For example, if the check yields two compile infos and the
    // up-to-date step added one, the result holds three, with the step's info last.
    SchemaCheckResponse response = checkSchema(schemaName);
    response.infos.addAll(aResponse.infos);
    return response;
  }

  public final SchemaCheckResponse checkSchema(SchemaName schemaName) {

    Repository repository = this.getRepository();
    Schema schema = schemaName.resolve(repository);
    // Compile errors take priority: the full message set is returned and the root-type test is
    // never reached.
    if (schema.getSchemaCompiler().hasErrors()) {
      SchemaCheckResponse response = getCheckSchemaResult(schema);
      response.ok = false;
      return response;
    }
    // A schema that compiles without errors but defines no root type fails with the noRootType
    // flag and no messages.
    if (schema.getRootType() == null) {
      SchemaCheckResponse response = new SchemaCheckResponse();
      response.ok = false;
      response.noRootType = true;
      return response;
    }

    // Only a schema with no compile errors and with a root type is reported as ok.
    SchemaCheckResponse response = new SchemaCheckResponse();
    response.ok = true;
    return response;
  }

  private SchemaCheckResponse getCheckSchemaResult(Schema schema) {

    SchemaCheckResponse result = new SchemaCheckResponse();
    //fill messages from schema
    List<RootCompiler> compilers = schema.getSchemaCompiler().getRootCompilersUsedTransitively();
    SchemaCompiler schemaCompiler = schema.getSchemaCompiler();
    ValidationReport report = schemaCompiler.getReport();
    loadMessages(result, report, compilers);
    return result;
  }

  private void loadSchemaCompilersMessages(SchemaCheckResponse result,
      List<RootCompiler> compilers, Severity level) {

    // Produces one SchemaCompilationMessages group per compiler at the given severity, labelled
    // with the log form of the compiler's root object.
    compilers.forEach(compiler -> {
      String label = compiler.getRootObject().toStringForLog();
      loadSchemaCompilationMessages(result, compiler.getReport(), label, level);
    });
  }

  @SuppressWarnings("javadoc")
  @SneakyThrows
  private void loadSchemaCompilationMessages(SchemaCheckResponse result, ValidationReport aReport,
      String label, Severity level) {

    // INFO is ignored here, so the per-compiler INFO call at the end of loadMessages adds nothing.
    if (level == Severity.INFO) {
      // do not fill infos.
    } else {
      SchemaCompilationMessages messages = new SchemaCompilationMessages();
      messages.label = label;
      // For fatal, error and warning, the group is added even when the compiler has no items of
      // that severity, so a group may have an empty message list. @SneakyThrows lets checked
      // exceptions from the iterator pass without a throws clause.
      try (ValidationReportItemIterator items = aReport.getItemsOfSeverity(level)) {
        addMessages(messages.messages, items);
        if (level == Severity.FATAL) {
          result.schemaCompilationFatals.add(messages);
        } else if (level == Severity.ERROR) {
          result.schemaCompilationErrors.add(messages);
        } else if (level == Severity.WARNING) {
          result.schemaCompilationWarnings.add(messages);
        }
      }
    }
  }

  @SneakyThrows
  private void loadMessages(SchemaCheckResponse result, ValidationReport aReport,
      List<RootCompiler> compilers) {

    // Only fatals, errors and warnings are tested here, so a report with nothing but infos returns
    // an empty result.
    int hiddenMessagesQty = 0;
    boolean hasFatal = aReport.hasItemsOfSeverity(Severity.FATAL);
    boolean hasError = aReport.hasItemsOfSeverity(Severity.ERROR);
    boolean hasWarning = aReport.hasItemsOfSeverity(Severity.WARNING);

    if (!hasFatal && !hasError && !hasWarning) {
      // no messages
      return;
    }
    // With fatals present, only the main report's fatals and the compilers' fatal and error groups
    // are gathered. Warnings and infos are skipped, and the hidden error, warning and info counts
    // keep their defaults.
    if (hasFatal) {
      // if there are fatals, the errors of the report are not retrieved.
      try (ValidationReportItemIterator items = aReport.getItemsOfSeverity(Severity.FATAL)) {
        hiddenMessagesQty = addMessages(result.fatals, items);
        result.hiddenFatalsQty = hiddenMessagesQty;
        loadSchemaCompilersMessages(result, compilers, Severity.FATAL);
        loadSchemaCompilersMessages(result, compilers, Severity.ERROR);
      }
      return;
    }
    // Without fatals, errors, warnings and infos are read in turn. The shared counter is
    // reassigned by each addMessages call and stored in that severity's own hidden field, so the
    // counts never add up across severities.
    try (ValidationReportItemIterator items = aReport.getItemsOfSeverity(Severity.ERROR)) {
      hiddenMessagesQty = addMessages(result.errors, items);
    }
    result.hiddenErrorsQty = hiddenMessagesQty;
    loadSchemaCompilersMessages(result, compilers, Severity.ERROR);

    try (ValidationReportItemIterator items = aReport.getItemsOfSeverity(Severity.WARNING)) {
      hiddenMessagesQty = addMessages(result.warnings, items);
    }
    result.hiddenWarningsQty = hiddenMessagesQty;
    loadSchemaCompilersMessages(result, compilers, Severity.WARNING);

    try (ValidationReportItemIterator items = aReport.getItemsOfSeverity(Severity.INFO)) {
      hiddenMessagesQty = addMessages(result.infos, items);
    }
    result.hiddenInfosQty = hiddenMessagesQty;
    loadSchemaCompilersMessages(result, compilers, Severity.INFO);
  }

  /**
   * Returns how many items were withheld, not how many were added. For example, with 5 items of
   * which 2 are hidden, 3 messages are appended and 2 is returned. The iterator is consumed; the
   * caller closes it.
   */
  private int addMessages(List<SchemaValidationMessage> list, ValidationReportItemIterator items) {

    int hiddenMessagesQty = 0;
    while (items.hasNext()) {
      ValidationReportItem item = items.nextItem();
      if (isUserAllowedToConsult(item)) {
        list.add(getSchemaValidationMessage(item));
      } else {
        hiddenMessagesQty++;
      }
    }
    return hiddenMessagesQty;
  }

  private SchemaValidationMessage getSchemaValidationMessage(ValidationReportItem item) {

    SchemaValidationMessage message = new SchemaValidationMessage();
    message.message = this.getMessage(item.getMessage());
    // The subject is formatted only when the item has one, otherwise it stays unset. Both the
    // message and the subject are escaped for use as inner HTML.
    if (item.getSubject() != null) {
      SessionImpl session = (SessionImpl) this.getSession();
      DisplayPolicySchemaValidationReport displayPolicy = new DisplayPolicySchemaValidationReport(
          session);
      message.subject = displayPolicy.formatValue(item.getSubject(), ValueToHTMLEscaping.INNER_HTML);
    }
    return message;
  }

  private String getMessage(UserMessage userMessage) {

    // A new display policy is built for the current session on each call, so formatting follows
    // the session's locale and settings.
    SessionImpl session = (SessionImpl) this.getSession();
    DisplayPolicySchemaValidationReport displayPolicy = new DisplayPolicySchemaValidationReport(
        session);
    return displayPolicy.formatUserMessage(userMessage, ValueToHTMLEscaping.INNER_HTML);

  }

  /**
   * An item is hidden only when its subject is a dataset or table subject that the session's
   * permissions mark as hidden. A null subject, a subject of any other type, or a subject with a
   * null dataset or table counts as visible.
   */
  private boolean isUserAllowedToConsult(ValidationReportItem item) {

    ValidationReportItemSubject subject = item.getSubject();
    SessionPermissionsImpl permissions = ((SessionImpl) this.getSession()).getPermissionsImpl();
    if (subject instanceof ValidationReportItemSubjectForAdaptation) {
      ValidationReportItemSubjectForAdaptation subjectForAdaptation = (ValidationReportItemSubjectForAdaptation) subject;
      Adaptation adaptation = subjectForAdaptation.getAdaptation();
      if (adaptation != null) {
        // A dataset subject is hidden if the whole dataset is hidden or if the specific schema
        // node is hidden within it. The dataset check runs first.
        if (permissions.getAdaptationAccessPermission(adaptation).isHidden()) {
          return false;
        }
        if (permissions.getNodeAccessPermission(subjectForAdaptation.getSchemaNode(), adaptation)
            .isHidden()) {
          return false;
        }
      }
      return true;
    } else if (subject instanceof ValidationReportItemSubjectForTable) {
      ValidationReportItemSubjectForTable subjectForTable = (ValidationReportItemSubjectForTable) subject;
      AdaptationTable adaptationTable = subjectForTable.getAdaptationTable();
      if (adaptationTable != null) {
        // For a table subject, visibility is the access permission of the table node within the
        // dataset that contains it.
        if (permissions.getNodeAccessPermission(adaptationTable.getTableNode(),
            adaptationTable.getContainerAdaptation()).isHidden()) {
          return false;
        }
      }
      return true;

    } else {
      return true;
    }
  }
}
