/*
 * Serves sidebar specs as JSON over REST. The entity endpoints resolve the selected dataspace,
 * dataset, table, dataset node or record from the path and query parameters. Each builds a service
 * invocation context for the SIDEBAR toolbar location and passes it to getAllServices. That method
 * asks the session's service manager for the context's services, filters them against the main
 * service key, turns each into an item with an icon and a React component action, and sorts the
 * items. The injected session context supplies the session and locale for every step, and the
 * entity endpoints return null when the sidebar setting is off.
 */
package com.valbenia.x.ui.rest.sidebar;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.PrimaryKey;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.XPathExpressionHelper;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.UserMessage;
import com.valbenia.instance.HomeKey;
import com.valbenia.module.UIModuleRegistry;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.ServiceInvocationContextFactory;
import com.valbenia.service.ServiceInvocationContextImpl;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.perspective.PerspectiveIcon;
import com.valbenia.ui.selection.DatasetEntitySelection;
import com.valbenia.ui.selection.DataspaceEntitySelection;
import com.valbenia.ui.selection.RecordEntitySelection;
import com.valbenia.ui.selection.TableViewEntitySelection;
import com.valbenia.ui.service.definition.UsdService;
import com.valbenia.ui.service.definition.UsdServiceAPI;
import com.valbenia.ui.service.definition.UsdServiceManager;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.userservice.ReactService;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.DatasetHelper;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.sidebar.json.SidebarItemDTO;
import com.valbenia.x.ui.rest.sidebar.json.SidebarSpecDTO;
import com.valbenia.x.ui.rest.toolbar.json.Action;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

@Path("/sidebar/v1")
public class SidebarService {
	/**
	 * Injected by JAX-RS for each request; its session feeds the service manager and every
	 * invocation context, and its locale formats labels and descriptions.
	 */
	@Context
	private SessionContext sessionContext;
	
	@Context
	private HttpServletRequest request;

	/**
	 * HTTP/GET operation for the sidebar when no entity is selected.
	 * @return always null
	 */
	@GET
	@Path("/spec")
	@Produces(MediaType.APPLICATION_JSON)
	public SidebarSpecDTO getForNoEntitySelection() {
		return null;
	}

	/**
	 * Returns the sidebar for a bare dataspace; getDataspace goes through DataspaceHelper's
	 * read-or-write permission lookup before the context is built.
	 */
	@GET
	@Path("/spec/{dataspace}")
	@Produces(MediaType.APPLICATION_JSON)
	public SidebarSpecDTO getForDataspace(@PathParam("dataspace") final String aDataspaceName, 
			@QueryParam("mainServiceKey") final String aMainServiceKey) {
		if (!SidebarServiceHelper.isEnabled()) {
			return null;
		}
		final AdaptationHome dataspace = getDataspace(aDataspaceName);

		final SidebarSpecDTO sidebarSpecDTO = new SidebarSpecDTO();
		// Every spec built in this class leaves id and name null, so only the items list carries
		// content.
		sidebarSpecDTO.id = null;
		sidebarSpecDTO.name = null;
		
		ServiceInvocationContextImpl<DataspaceEntitySelection> context =
				ServiceInvocationContextFactory.createContextForDataspace(dataspace, 
						(SessionImpl) sessionContext.getSession(), 
							ToolbarLocation.SIDEBAR);
		
		sidebarSpecDTO.items = getAllServices(context, aMainServiceKey);

		return sidebarSpecDTO;
	}

	@GET
	@Path("/spec/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public SidebarSpecDTO getForDataset(@PathParam("dataspace") final String aDataspaceName, 
			@PathParam("dataset") final String aDatasetName,
			@QueryParam("mainServiceKey") final String aMainServiceKey) {
		if (!SidebarServiceHelper.isEnabled()) {
			return null;
		}
		final Adaptation dataset = getDataset(aDataspaceName, aDatasetName);

		final SidebarSpecDTO sidebarSpecDTO = new SidebarSpecDTO();
		sidebarSpecDTO.id = null;
		sidebarSpecDTO.name = null;
		
		ServiceInvocationContextImpl<DatasetEntitySelection> context =
				ServiceInvocationContextFactory.createContextForDataset(dataset, 
						(SessionImpl) sessionContext.getSession(), 
						ToolbarLocation.SIDEBAR);
		
		sidebarSpecDTO.items = getAllServices(context, aMainServiceKey);

		return sidebarSpecDTO;
	}

	/**
	 * The `.+` pattern lets steps take every remaining path segment, so a nested path such as
	 * /root/Customers arrives as the segments root and Customers.
	 */
	@GET
	@Path("/spec/{dataspace}/{dataset}/{steps: .+}")
	@Produces(MediaType.APPLICATION_JSON)
	public SidebarSpecDTO getForNodeOrRecord(@PathParam("dataspace") final String aDataspaceName, 
			@PathParam("dataset") final String aDatasetName,
			@PathParam("steps") List<PathSegment> steps,
			@QueryParam("recordPk") final String recordPk,
			@QueryParam("mainServiceKey") final String aMainServiceKey) {
		if (!SidebarServiceHelper.isEnabled()) {
			return null;
		}
		// With no recordPk (missing or empty), the steps name a node: for example,
		// /spec/ds/set/root/Customers gives that table's sidebar, while adding ?recordPk=42 gives
		// the sidebar for record 42 of that table.
		if (StringUtils.isEmpty(recordPk)) {
			return getForNode(aDataspaceName, aDatasetName, steps, aMainServiceKey);
		}

		return getForRecord(aDataspaceName, aDatasetName, steps, recordPk, aMainServiceKey);
	} 

	private SidebarSpecDTO getForNode(final String aDataspaceName, final String aDatasetName, final List<PathSegment> steps, final String aMainServiceKey) {
		Adaptation dataset = getDataset(aDataspaceName, aDatasetName);
		final SchemaNode node = getNode(dataset, steps);

		// Table nodes get a table-view context; any other node is cast to TNode for a dataset-node
		// context, so getNode must return a TNode instance for non-table nodes.
		if (node.isTableNode()) {
			return getForTable(dataset, node, aMainServiceKey);
		} 
		
		return getForDatasetNode(dataset, (TNode) node, aMainServiceKey);

	}

	private SidebarSpecDTO getForDatasetNode(Adaptation dataset, TNode node, String aMainServiceKey) {
		final SidebarSpecDTO sidebarSpecDTO = new SidebarSpecDTO();
		sidebarSpecDTO.id = null;
		sidebarSpecDTO.name = null;
		
		ServiceInvocationContextImpl<?> context =
				ServiceInvocationContextFactory.createContextForDatasetNode(dataset,
						node,
						(SessionImpl) sessionContext.getSession(), 
						ToolbarLocation.SIDEBAR);
		
		sidebarSpecDTO.items = getAllServices(context, aMainServiceKey);

		return sidebarSpecDTO;
	}

	private SidebarSpecDTO getForTable(Adaptation dataset, SchemaNode node, String aMainServiceKey) {
		// The table is looked up in the dataset through the node's path in the adaptation, the
		// same way getRecord finds it.
		AdaptationTable table = dataset.getTable(node.getPathInAdaptation());

		final SidebarSpecDTO sidebarSpecDTO = new SidebarSpecDTO();
		sidebarSpecDTO.id = null;
		sidebarSpecDTO.name = null;
		
		ServiceInvocationContextImpl<TableViewEntitySelection> context =
				ServiceInvocationContextFactory.createContextForTable(table,
						(SessionImpl) sessionContext.getSession(), 
						ToolbarLocation.SIDEBAR);
		
		sidebarSpecDTO.items = getAllServices(context, aMainServiceKey);

		return sidebarSpecDTO;
	}

	private SidebarSpecDTO getForRecord(final String aDataspaceName, final String aDatasetName, final List<PathSegment> steps, final String recordPk, final String aMainServiceKey) {
		Adaptation record = getRecord(aDataspaceName, aDatasetName, steps, recordPk);

		final SidebarSpecDTO sidebarSpecDTO = new SidebarSpecDTO();
		sidebarSpecDTO.id = null;
		sidebarSpecDTO.name = null;
		
		ServiceInvocationContextImpl<RecordEntitySelection> context =
				ServiceInvocationContextFactory.createContextForSingleRecord(record,
						(SessionImpl) sessionContext.getSession(), 
						ToolbarLocation.SIDEBAR);
		
		sidebarSpecDTO.items = getAllServices(context, aMainServiceKey);

		return sidebarSpecDTO;
	}

	/**
	 * Collects the sidebar services available in the given context, keeps those
	 * associated with the main service and sorts them by position, then by service key.
	 */
	private List<SidebarItemDTO> getAllServices(final ServiceInvocationContextImpl<?> aContext, final String aMainServiceKey) {
		UsdServiceManager serviceManager = UsdServiceManager.get(sessionContext.getSession());
		
		// The manager receives the clone that aContext makes for the default menu, not aContext
		// itself.
		List<UsdService> allServicesForUIContext = serviceManager.getAllServicesForUIContext(aContext.cloneForDefaultMenu());

		List<SidebarItemDTO> items = new ArrayList<>(allServicesForUIContext.size());

		ServiceKey mainServiceKey = ServiceKey.parse(aMainServiceKey);

		for (UsdService sidebarService: allServicesForUIContext) {
			// Only services that pass checkIfIncluded are converted, and createSidebarService
			// throws for any service that is not a React UsdServiceAPI, so one such service
			// passing the filter turns the whole response into an HTTP 500.
			if (checkIfIncluded(sidebarService.getServiceKey(), mainServiceKey)) {
				items.add(createSidebarService(sidebarService));
			}
		}

		// Sorts by ascending position, then by key with the StringUtils comparison
		// (case-insensitive first, then case-sensitive); for example, (2,"x"), (1,"b"), (1,"a")
		// become (1,"a"), (1,"b"), (2,"x").
		items.sort(
				Comparator
				.comparingInt((SidebarItemDTO anItem) -> anItem.position)
				.thenComparing(anItem -> anItem.serviceKey, StringUtils::compareStringsFirstCaseInsensitiveThenCaseSensitive));

		return items; 
	}

	/**
	 * When the main key is the default service, every service is included; a sidebar service
	 * missing from the registry map is included for any main key; one mapped to a null or empty
	 * list is excluded; otherwise it is included only if its list holds the main key.
	 */
	private boolean checkIfIncluded(ServiceKey sidebarServiceKey, ServiceKey mainServiceKey) {
		if (mainServiceKey.equals(ServiceKey.DEFAULT_SERVICE)) {
			return true;
		}
		// The map is keyed by sidebar service key, and each value lists the main service keys that
		// service is associated with.
		Map<ServiceKey, List<ServiceKey>> map = UIModuleRegistry.getReactServiceAssociatedWithUserService();
		if (map.containsKey(sidebarServiceKey)) {
			List<ServiceKey> associatedMainServiceKeys = map.get(sidebarServiceKey);

			if (associatedMainServiceKeys == null || associatedMainServiceKeys.isEmpty() ) {
				return false;
			}

			return associatedMainServiceKeys.contains(mainServiceKey);
		}

		return true;
	}

	private SidebarItemDTO createSidebarService(final UsdService sidebarService) {
		// Only a UsdServiceAPI that reports itself as a React service can become a sidebar item;
		// anything else falls through to the exception.
		UsdServiceAPI<?> serviceAPI = sidebarService instanceof UsdServiceAPI ? (UsdServiceAPI<?>) sidebarService : null;
		if (serviceAPI != null && serviceAPI.isReactService()) {
			final String serviceKey = serviceAPI.getServiceKey().format();
			// Labels and descriptions are formatted in the session locale, and a null message
			// gives a null string in the DTO.
			final String label = getLocalizedString(serviceAPI.getLabel());
			final String description = getLocalizedString(serviceAPI.getDescription());

			ReactService reactService = serviceAPI.createReactService();
			return createSidebarService(serviceKey, label, description, reactService);
		}

		throw new InternalServerErrorException("Unexpected error when fetching sidebar component.");
	}

	private SidebarItemDTO createSidebarService(String serviceKey, String label, String description, final ReactService sidebarService) {
		SidebarItemDTO item = new SidebarItemDTO();
		item.serviceKey = serviceKey;

		item.position = sidebarService.getPosition();

		PerspectiveIcon icon = sidebarService.getIcon();
		if (icon != null) {
			item.icon = new com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon();
			// Each icon type maps to the JSON icon constant of the same name; any other type
			// leaves the type null, but the reference is still copied.
			switch(icon.getType()) {
			case css:
				item.icon.type = com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon.Type.css;
				break;
			case url:
				item.icon.type = com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon.Type.url;
				break;
			case svg:
				item.icon.type = com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon.Type.svg;
				break;
			default:
				item.icon.type = null;
				break;
			}

			item.icon.reference = icon.getReference();
		}

		// The label and description are stored on the component action, not on the item itself.
		item.componentAction = createComponentAction(label, description, sidebarService);

		return item;
	}
	
	private Action.ComponentAction createComponentAction(String label, String description, final ReactService sidebarService) {
		Action.ComponentAction result = new Action.ComponentAction();

		result.modulePath = sidebarService.getAppPath();
		result.componentName = sidebarService.getComponentName();

		result.label = new LabelDescriptionDto();
		result.label.label = label;
		result.label.description = description;

		// The parameters are copied into a new HashMap, so later changes to the DTO's map do not
		// reach the map the service returned.
		result.params = new HashMap<>(sidebarService.getParameters());
		return result;
	}


	private String getLocalizedString(UserMessage label) {
		if (label != null) {
			return label.formatMessage(sessionContext.getLocale());
		}
		return null;
	}


	private AdaptationHome getDataspace(String aDataspaceName) {
		// The raw path string is turned into a HomeKey by RESTParamHelper before the
		// permission-checked lookup.
		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
		return DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, sessionContext);
	}

	private Adaptation getDataset(final String aDataspaceName, final String aDatasetName) {
		final AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		AdaptationHome dataspace = getDataspace(aDataspaceName);

		// The dataspace is resolved first, with its permission check, and the dataset is then
		// fetched from it for the current session.
		return DatasetHelper.getDataset(dataspace, datasetName, true, sessionContext.getSession());

	}
	
	private SchemaNode getNode(final Adaptation dataset, final List<PathSegment> steps) {
		final StringBuilder stringBuilder = new StringBuilder();
		// Each segment gets a leading slash, so the segments root and Customers give
		// "/root/Customers", which becomes the table path; PathSegment.getPath leaves out matrix
		// parameters.
		steps.forEach(step -> stringBuilder.append("/").append(step.getPath()));
		String path = stringBuilder.toString();
		com.valbenia.schema.Path tablePath = XPathExpressionHelper.getTablePathForXPath(path);
		
		return dataset.getSchemaNode().getNode(tablePath);
	}


	private Adaptation getRecord(final String aDataspaceName, final String aDatasetName, final List<PathSegment> steps, final String recordPk) {
		Adaptation dataset = getDataset(aDataspaceName, aDatasetName);
		
		final SchemaNode node = getNode(dataset, steps);
		
		AdaptationTable table = dataset.getTable(node.getPathInAdaptation());
		
		// The recordPk text is parsed into a PrimaryKey, and the lookup result becomes the record
		// whose single-record context getForRecord builds.
		return table.lookupAdaptationByPrimaryKey(PrimaryKey.parseString(recordPk));
	}

}
