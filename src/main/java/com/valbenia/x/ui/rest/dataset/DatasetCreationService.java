/*
 * Exposes REST endpoints under /datasetCreation/v1 that tell a client whether it may create root
 * or child datasets, return the choices needed to fill a creation form, and then create the
 * dataset. The read endpoints gather module names, schema paths, publication names, repository
 * schema file names, owner profiles and session locales into JSON objects. Each of the four root
 * creation endpoints builds a SchemaName in its own way and then calls create. create checks the
 * permission for that schema, runs DatasetHelper.createDataset and maps the procedure result and
 * the new dataset's state into a DatasetCreationResponse. Child creation goes through the private
 * createChild, which reuses canCreateChildDataset as its guard before calling
 * DatasetHelper.createChildDataset.
 */
package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.adaptation.UowCfCreateInstance;
import com.onwbp.base.repository.Module;
import com.onwbp.base.repository.ModuleHome;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.schema.definition.SchemaInModuleName;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.base.text.bean.LabelDescription;
import com.onwbp.boot.VM;
import com.valbenia.addon.AddonDevelopment;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dma.DMAHelper;
import com.valbenia.i18n.manager.RulesMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;
import com.valbenia.models.publication.DmvDataModels;
import com.valbenia.models.publication.DmvDataModelsFactory;
import com.valbenia.models.publication.DmvPublication;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.rest.internal.util.RESTTypeHelper;
import com.valbenia.service.Profile;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.service.directory.ProfileListContextBridge;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.json.ChildDatasetCreationContext;
import com.valbenia.x.ui.rest.dataset.json.ChildDatasetCreationRequest;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationModes;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationModuleRequest;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationPublicationRequest;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationRepositoryRequest;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationResponse;
import com.valbenia.x.ui.rest.dataset.json.DatasetCreationUriRequest;
import com.valbenia.x.ui.rest.dataset.json.LabelledValue;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Dataset Creation Service.
 * provide features to provide the required metadata and then create the dataset
 */
@Path("/datasetCreation/v1")
public class DatasetCreationService
  extends AbstractServiceWithSessionContext
{
  @GET
  @Path("/canCreateDataset/{dataspace}")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean canCreateDataset(@PathParam("dataspace") final String aDataspaceKey)
  {
    // Parses the path text into a HomeKey, then resolves the dataspace through DataspaceHelper
    // with the session context; the permission is asked of the resulting home.
    HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
    AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
    		getSessionContext());
    SessionPermissionsImpl permission = ((SessionImpl)getSession()).getPermissionsImpl();
    // Asks for root creation permission with no schema, so true here does not promise that create
    // will succeed: create repeats the check against the chosen SchemaName.
    return permission.getHomeActionPermissionToCreateRootInstance(dataspace).isEnabled();
  }

  @GET
  @Path("/canCreateChildDataset/{dataspace}/{dataset}")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean canCreateChildDataset(@PathParam("dataspace") final String aDataspaceKey,
		  @PathParam("dataset") final String aDatasetKey)
  {
    HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
    SessionContext sessionContext = getSessionContext();
    DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,sessionContext);
    // Resolves the dataset key inside the dataspace and leaves the decision to DatasetHelper;
    // createChild uses this same method as its permission guard.
    Adaptation dataset = RESTParamHelper.getDataset(dataspace,aDatasetKey);

	return DatasetHelper.canCreateChildDataset(dataset,sessionContext);
  }

  @GET
  @Path("/childDatasetCreationContext/{dataspace}/{dataset}")
  @Produces(MediaType.APPLICATION_JSON)
  public ChildDatasetCreationContext getChildDatasetCreationContext(@PathParam("dataspace") final String aDataspaceKey,
		  @PathParam("dataset") final String aDatasetKey)
  {
    final ChildDatasetCreationContext context = new ChildDatasetCreationContext();
    HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
    DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,getSessionContext());
    Adaptation dataset = RESTParamHelper.getDataset(dataspace,aDatasetKey);
    CfContent cfInstance = AdaptationBridge.toCfContent(dataset);
    // Proposes a default child name: a free name derived from the parent's reference within the
    // parent's home, returned in its string form.
    context.generatedName = AdaptationBridge.generateFreeNameFromParent(dataset.getDatasetReference(),cfInstance.getHome()).getStringName();
    final DirectoryHandler directoryHandler = DirectoryHandler.getInstance(getRepository());
	final List<Profile> profiles = directoryHandler.getProfiles(ProfileListContextBridge.getForOwningAdaptation());
	// Builds the owner choices from the directory profiles allowed to own a dataset, each mapped
	// by mapProfile into a stored value and a display label.
	context.datasetOwnerEnumeration = profiles.stream().map(this::mapProfile).collect(Collectors.toList());
    
    // Offers the session context's locales, each labelled in the user's own locale; for example,
    // fr-FR shown to an English user gives the value "fr-FR" and the label "French (France)".
    Locale userLocale = getLocale(); 
    context.locales = new ArrayList<>();
    getSessionContext()
    	.getLocales()
    	.forEach(locale ->
		{
			LabelledValue<String> labelledValue = new LabelledValue<>();
			labelledValue.value = locale.toLanguageTag();
			labelledValue.label = locale.getDisplayName(userLocale);
    		context.locales.add(labelledValue);
		});
    return context;
  }

  @GET
  @Path("/modes")
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationModes getCreationModes()
  {
    DatasetCreationModes modes = new DatasetCreationModes();
    // Computes the module list only when the packaged-module feature is on; otherwise moduleList
    // and hasModule keep their default values.
    modes.isPackagedDataModelEnabled = VM.getFeaturesActivation().getDataSet_CreateRootFromModule().isEnabled();
    if (modes.isPackagedDataModelEnabled)
    {
      modes.moduleList = populateAllModuleList();
      modes.hasModule = !modes.moduleList.isEmpty();
    }

    List<String> publications = getPublicationList();
    // Turns embedded mode on only when at least one publication with a data model version exists;
    // getPublicationList throws a server error on failure, which fails this whole call.
    modes.isEmbeddedDataModelEnabled = publications != null && !publications.isEmpty();

    List<String> enumerationList = getRepositorySchemaList();
    // Turns repository mode on only when the repository schema file name list is non-empty; a null
    // list and an empty list are treated alike.
    modes.isRepositoryDataModelEnabled = enumerationList != null && !enumerationList.isEmpty();

    modes.isExternalDataModelEnabled = VM.getFeaturesActivation().getDataSet_CreateRootFromURI().isEnabled();

    final DirectoryHandler directoryHandler = DirectoryHandler.getInstance(getRepository());
	final List<Profile> profiles = directoryHandler.getProfiles(ProfileListContextBridge.getForOwningAdaptation());
	// Builds the owner and locale lists exactly as getChildDatasetCreationContext does, so a
	// change to one should be matched in the other.
	modes.datasetOwnerEnumeration = profiles.stream().map(this::mapProfile).collect(Collectors.toList());

    Locale userLocale = getLocale(); 
    modes.locales = new ArrayList<>();
    getSessionContext()
    	.getLocales()
    	.forEach(locale ->
		{
			LabelledValue<String> labelledValue = new LabelledValue<>();
			labelledValue.value = locale.toLanguageTag();
			labelledValue.label = locale.getDisplayName(userLocale);
    		modes.locales.add(labelledValue);
		});

    return modes;
  }

  /**
   * Uses the profile's format() string as the value, which clients send back as owner and create
   * parses with RESTTypeHelper.parseProfile; the label comes from the session display policy.
   */
  private LabelledValue<String> mapProfile(Profile aProfile)
  {
    final SessionImpl session = (SessionImpl)getSession();
    final DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
    LabelledValue<String> result = new LabelledValue<>();
    result.value = aProfile.format();
    result.label  = displayPolicy.formatProfile(aProfile);
    return result;
  }
  
  
  @GET
  @Path("/moduleList")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> populateAllModuleList()
  {
    // Show packaged data modules only: skip core modules, add-on modules outside the internal add-on development environment, and modules without schemas.
    final List<Module> modulesByName = VM.moduleHome.findAllEnabledModules(ModuleHome.CompareModuleByName);
    // Sizes the list to the total module count; modules arrive sorted by name, and the result
    // keeps that order.
    final List<String> allModuleList = new ArrayList<>(modulesByName.size());
    for (final Module module : modulesByName)
    {
      // Drops core modules always, and drops add-on modules everywhere except the internal add-on
      // development environment.
      if (module.getModuleName().isCoreModule() || (module.getModuleName().isAddonModule() && !AddonDevelopment.isInternalAddonDevelopmentEnvironment()))
      {
        continue;
      }
      // Drops a module with no non-reserved schema, so every listed module offers at least one
      // schema through getSchemaListForModule.
      if (getSchemaList(module).isEmpty())
      {
        continue;
      }
      allModuleList.add(module.getModuleName().getStringName());
    }
    return allModuleList;
  }

  /**
   * Create root dataset from a module
   */
  @POST
  @Path("/create/module")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationResponse createSchemaModule(final DatasetCreationModuleRequest request)
  {
    Module module = getModule(request.module);
    // A module that is not registered is refused.
    if (module == null)
    {
    	throw new NotFoundException();
    }
    // Treats request.schema as a path inside the module; it is not checked here against
    // getSchemaList before it reaches create.
    SchemaName schemaName = getSchemaName(module.getModuleName(),request.schema);
	return create(request.dataspace, request.name, schemaName, request.owner,request.localizedDocumentation);
  }

  @POST
  @Path("/create/publication")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationResponse createSchemaPublication(final DatasetCreationPublicationRequest request)
  {
    // Uses the publication name as given; the permission check and DatasetHelper in create work
    // with whatever SchemaName this yields.
    SchemaName schemaName = getSchemaName(request.publication);
	return create(request.dataspace, request.name, schemaName, request.owner,request.localizedDocumentation);
  }

  @POST
  @Path("/create/repository")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationResponse createSchemaRepository(final DatasetCreationRepositoryRequest request)
  {
    // Treats the repository value as a schema file name, the kind of entry that
    // getRepositorySchemaList lists.
    final SchemaName schemaName = SchemaName.forFileName(request.repository);
	return create(request.dataspace, request.name, schemaName, request.owner,request.localizedDocumentation);
  }

  @POST
  @Path("/create/uri")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationResponse createSchemaUri(final DatasetCreationUriRequest request)
  {
    final SchemaName schemaName = SchemaName.forSchemaLocation(null, request.uri);
	return create(request.dataspace, request.name, schemaName, request.owner,request.localizedDocumentation);
  }

  @POST
  @Path("/create/child")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public DatasetCreationResponse createChild(final ChildDatasetCreationRequest request)
  {
	// Only unpacks the request; the permission check and the creation happen in the private
	// overload.
	return createChild(request.dataspace, request.parent, request.name, request.owner,request.localizedDocumentation);
  }


  /**
   * Shared by all root creation endpoints. It parses the names and the owner, resolves the
   * dataspace and converts the documentation. It then checks the permission for this exact schema
   * before anything is created and throws 403 when the permission is disabled. A failed procedure
   * returns ok false with its full message; otherwise the created dataset is checked and its label
   * and reference are returned.
   */
  public final DatasetCreationResponse create(final String aDataspaceName,
		  final String aDatasetName,
		  final SchemaName schemaName,
		  final String owner,
		  final Map<String,LabelDescriptionDto> documentation
  )
  {
    final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
    final AdaptationReference datasetName = RESTParamHelper.getDatasetName(aDatasetName);
    Profile profile = RESTTypeHelper.parseProfile(owner);
    final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
    
    // Requires a non-null documentation map, because getLocalizedDocumentation iterates it
    // directly.
    LabelDescription localizedDocumentation = getLocalizedDocumentation(documentation);
    SessionImpl session = (SessionImpl)getSession();
    final SessionPermissionsImpl permissions = session.getPermissionsImpl();
    
    // Check the root dataset creation permission before creating it.
    if (!permissions.getHomeActionPermissionToCreateRootInstance(dataspace, schemaName).isEnabled())
    {
      throw new ForbiddenException();
    }

    UowCfCreateInstance action = DatasetHelper.createDataset(session,dataspace,schemaName,datasetName,profile,localizedDocumentation);
		
    // Build the response
    // ==================
    DatasetCreationResponse response = new DatasetCreationResponse();
    
    // Procedure error ?
    //
    if (action.getProcedureResult().hasFailed())
    {
      final String message = action.getProcedureResult().getExceptionFullMessage(getLocale());
      
      // Returns before the created dataset is read, so errorMessage is the only detail sent for a
      // failed procedure.
      response.ok = Boolean.FALSE;
      response.errorMessage = message;
      return response;
    }

    // Something created ?
    //
    DstDataset created = action.exec_getCreatedDataset();
    // Uses the state to pick the outcome: OK gives ok true; HasSevereError still gives ok true but
    // sets hasSevereError and adds the schema location and a rule message; any other state gives
    // ok false with the procedure's message.
    DatasetState state = DatasetHelper.checkDataset(created);
    
    response.datasetLabel = session
    		.getDisplayPolicy()
    		.getAdaptationLabelAndReference(created.getAdaptation());    
    
    if (state!=DatasetState.OK)
    {
    	final String message;
    	if (state==DatasetState.HasSevereError) 
    	{
    		response.hasSevereError = Boolean.TRUE;
    		// The dataset exists despite its severe errors, so ok stays true and the client learns
    		// of the problem through hasSevereError and errorMessage.
    		response.ok = Boolean.TRUE;

    	    CfContent content = created.getAdaptation();
    	    response.schemaLocation = session
    				.getDisplayPolicy()
    				.formatValue(content.getSchemaLocation());
    	    
    	    String dataSetLabel = session
    	      .getDisplayPolicy()
    	      .getAdaptationLabelOrName(content);
    	    // Names the dataset by its label or name and also quotes the name the client
    	    // requested.
    	    message = RulesMessages.get_HesChecker_Instance_HasError(dataSetLabel, aDatasetName).formatMessage(getLocale());
    	} 
    	else
    	{
            response.ok = Boolean.FALSE;
            message = action.getProcedureResult().getExceptionFullMessage(getLocale());
    	}    	
        response.errorMessage = message;
    	return response;
    }
   
    response.ok = Boolean.TRUE;
	return response;
  }
  
  private DatasetCreationResponse createChild(
		  final String aDataspaceName,
		  final String aParentName,
		  final String aDatasetName,
		  final String aOwner,
		  final Map<String,LabelDescriptionDto> documentations
  )
  {
	// Reuses the public check, which resolves the dataspace and the parent itself; a refusal
	// throws 403 before the new name or the owner is parsed.
	if (!canCreateChildDataset(aDataspaceName,aParentName))
	{
		throw new ForbiddenException();
	}
	
    final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
    // Takes the parent as a persistent name directly, whereas the guard above resolved it as a
    // dataset through RESTParamHelper.getDataset.
    AdaptationReference parentName = AdaptationReference.forPersistentName(aParentName);
    final AdaptationReference datasetName = RESTParamHelper.getDatasetName(aDatasetName);
    Profile profile = RESTTypeHelper.parseProfile(aOwner);
    AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,getSessionContext());
    LabelDescription localizedDocumentation = getLocalizedDocumentation(documentations);
    SessionImpl session = (SessionImpl)getSession();
    UowCfCreateInstance action = DatasetHelper.createChildDataset(session,dataspace,parentName,datasetName,
    		profile,localizedDocumentation);

    // Build the response
    // ==================
    DatasetCreationResponse response = new DatasetCreationResponse();
    // Reports a null action as an unauthorized-procedure message with ok false, not as an
    // exception.
    if (action == null)
    {
      response.ok = Boolean.FALSE;
      response.errorMessage = UiMessages.get_UIDataSpaceClose_UnauthorizedProcedure().toString();
      return response;
    }
    
    DstDataset created = action.exec_getCreatedDataset();
    if (action.getProcedureResult().hasFailed())
    {
      response.ok = Boolean.FALSE;
      response.errorMessage = action.getProcedureResult().getExceptionFullMessage(getLocale());
      return response;
    }

    response.ok = Boolean.TRUE;
    // Returns the label together with the reference, so the client can show and address the new
    // child.
    response.datasetLabel =     session
		    .getDisplayPolicy()
		    .getAdaptationLabelAndReference(created.getAdaptation());    
  	return response;
  }
  
  private LabelDescription getLocalizedDocumentation(Map<String,LabelDescriptionDto> localizedDocumentation)
  {
    // Reads each key as a language tag, so "de-CH" gives Locale de_CH, and stores that entry's
    // label and description for the locale; an empty map gives an empty LabelDescription, and a
    // null map or a null entry throws NullPointerException.
    LabelDescription result = new LabelDescription();
    localizedDocumentation
  		.forEach((localeKey,labelDescription) -> 
    {
    	Locale locale = Locale.forLanguageTag(localeKey);
    	result.setLocalizedDocumentations(locale,labelDescription.label,labelDescription.description);
    });
    return result;
  }
  
  private List<String> getSchemaList(final Module module) 
  {
	final List<String> schemaList = new ArrayList<>();
    // Gets every schema name the module could hold; reserved ones are skipped and the rest are
    // kept as paths inside the module.
    final List<SchemaInModuleName> rawSchemaListForModule = VM.schemaHome.findAllPossibleSchemaNamesInModule(module);
    for (final SchemaInModuleName schemaInModuleName : rawSchemaListForModule)
    {
      if (schemaInModuleName.isReserved())
      {
        continue;
      }
      schemaList.add(schemaInModuleName.getPathInModule());
    }
    // Sorts case-insensitively, so ["b.xsd", "A.xsd"] becomes ["A.xsd", "b.xsd"].
    schemaList.sort(String.CASE_INSENSITIVE_ORDER);
    return schemaList;
  }
  

  private SchemaName getSchemaName(final ModuleName moduleName,final String schema)
  {
    return SchemaName.forPathInModule(schema,moduleName);
  }

  private SchemaName getSchemaName(final String publication)
  {
    return SchemaName.forPublicationName(publication);
  }

  private Module getModule(final String moduleName)
  {
    // Returns null for an unknown module name, which createSchemaModule turns into 404.
    return ModuleName.forString(moduleName).resolveOrNull();
  }

  @GET
  @Path("/schemaList/{moduleName}")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> getSchemaListForModule(@PathParam("moduleName") final String moduleName)
  {
    // Resolves the module the same way as getModule; an unknown name gives 404 rather than an
    // empty list.
    Module module = ModuleName.forString(moduleName).resolveOrNull();
    if (module == null)
    {
      throw new NotFoundException();
    }
    return getSchemaList(module);
  }

  @GET
  @Path("/repositorySchemaList")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> getRepositorySchemaList()
  {
    // Takes the values from DMAHelper's schema file name nomenclature; getCreationModes treats a
    // null or empty result as repository mode off.
    return DMAHelper.getSchemaFileNamesNomenclature().getAllValues();
  }

  @GET
  @Path("/publicationList")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> getPublicationList()
  {
    final Repository repository = getRepository();

    // Get data model for read in repository
    // =====================================
    try
    {
      // Opens the publications for read only; any exception while opening or listing them is
      // wrapped into a 500 that keeps the cause.
      DmvDataModels dataModels = DmvDataModelsFactory.newDataModelsPublicationsForRead(repository);
      List<DmvPublication> existingPublications = dataModels.getAllPublications();
      List<String> publications = new ArrayList<String>();
      for(DmvPublication publication:existingPublications)
      {
    	  // Leaves out publications with no data model version, so they never count toward
    	  // embedded mode.
    	  if(publication.getDataModelVersion() == null)
    	  {
    		  continue;
    	  }
  		  publications.add(publication.getName());
      	
      }
      return publications;
    }
    catch (Exception ex)
    {
      throw new InternalServerErrorException("Unexpected error retrieving publications.",ex);
    }
  }


}
