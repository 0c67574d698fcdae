package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.text.DisplayPolicyFactory;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.valbenia.cce.cache.dataset.DstBridge;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.permissions.internal.AcfDatasetPermissions;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.json.Dataset;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Service that returns the hierarchical view of the datasets for a dataspace.
 */
@Path("/datasetTree/v1")
public class DatasetTreeService extends AbstractServiceWithSessionContext
{
	/**
	 * Default constructor.
	 */
	public DatasetTreeService()
	{
	}

	/**
	 * Constructor with the session context parameter.
	 *
	 * 
	 * @param aSessionContext Session context
	 */
	public DatasetTreeService(SessionContext aSessionContext)
	{
		super(aSessionContext);
	}

	/**
	 * Simplified tree structure of dataspaces and datasets for the first level of a dataspace.
	 *
	 * @param aDataspaceKey Dataspace key
	 * @return Datasets of the first level of a dataspace
	 */
	@GET
	@Path("/roots/{dataspace}")
	@Produces(MediaType.APPLICATION_JSON)
	public List<Dataset> getDatasetTree(@PathParam("dataspace") String aDataspaceKey)
	{
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
		DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
		List<Dataset> datasets = new ArrayList<>();

		DisplayPolicyImpl dp = DisplayPolicyFactory.getPolicyForSession(getSession());
		DstBridge.findAllRootDatasetsForUser(dataspace, getSession(), dp.getComparatorByAdaptationLabel())
				.forEach(head ->
				{
					Dataset childDataset = checkAndBuildDataset(head.getAdaptation());
					if (childDataset != null)
					{
						datasets.add(childDataset);
					}
				});

		return datasets;
	}

	/**
	 * Retrieve information about a dataset.
	 *
	 *
	 * @param aDataspaceKey Dataspace key
	 * @param aDatasetName Name of the dataset
	 * @return Dataset information
	 */
	@GET
	@Path("/info/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public Dataset getDataset(@PathParam("dataspace") String aDataspaceKey,
							  @PathParam("dataset") String aDatasetName)
	{
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);

		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());
		Adaptation dataset = DatasetHelper.getDataset(dataspace, datasetName, true, getSession());

		// Returns null when the dataset is hidden and has no expandable child.
		return checkAndBuildDataset(AdaptationBridge.toCfContent(dataset));
	}

	/**
	 * Return the direct children of a dataset.
	 *
	 * @param aDataspaceKey Dataspace key
	 * @param aDatasetName Name of the parent dataset
	 * @return List of direct children
	 */
	@GET
	@Path("/children/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public List<Dataset> getChildDatasetTree(@PathParam("dataspace") String aDataspaceKey,
											 @PathParam("dataset") String aDatasetName)
	{
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);

		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());
		Adaptation dataset = DatasetHelper.getDataset(dataspace, datasetName, true, getSession());


		List<Dataset> datasets = new ArrayList<>();

		CfContent instance = AdaptationBridge.toCfContent(dataset);
		List<DstDataset> instanceChildren = instance.getDataset().getChildren();

		DisplayPolicyImpl dp = DisplayPolicyFactory.getPolicyForSession(getSession());
		// Children are sorted in place with the session's label comparator, giving the same order
		// as the roots.
		instanceChildren.sort(dp.getComparatorByAdaptationLabel());

		instanceChildren.forEach(item ->
		{
			Dataset validChildDataset = checkAndBuildDataset(item.getAdaptation());
			if (validChildDataset != null)
			{
				datasets.add(validChildDataset);
			}
		});
		return datasets;
	}

	/**
	 * Simplified tree structure of dataspaces and datasets for a specific dataset.
	 *
	 * @param aDataspaceKey Dataspace key
	 * @param aDatasetName Name of the dataset
	 * @return Datasets starting at the level of a specific dataset
	 */
	@GET
	@Path("/subTree/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public List<Dataset> getDatasetSubTree(@PathParam("dataspace") String aDataspaceKey,
										   @PathParam("dataset") String aDatasetName)
	{
		// The dataspace is resolved, and read or write permission checked, before the dataset name
		// is looked up in it.
		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(RESTParamHelper.getDataspaceKey(aDataspaceKey),
																 						 getSessionContext());
		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);

		// Retrieve the selected instance
		CfContent dataset = (CfContent) dataspace.findAdaptationOrNull(datasetName);

		// dataset and hierarchy not found
		if (dataset == null)
		{
			// An unknown dataset name is not an error here: the caller gets the plain top-level
			// tree instead.
			return getDatasetTree(aDataspaceKey);
		}
		// dataset found, but no read access
		SessionImpl session = (SessionImpl) getSession();
		AcfPermissionsManager permissionManager = session.getPermissionsManager();
		AcfDatasetPermissions datasetPermissions = permissionManager.getDatasetPermissions(dataset);
		// A dataset the user cannot expand also falls back to the top-level tree, so its ancestors
		// are never disclosed.
		if (!datasetPermissions.isExpandable())
		{
			return getDatasetTree(aDataspaceKey);
		}

		List<Adaptation> datasetsHierarchy = new ArrayList<>();
		CfContent parent = dataset.getParentContent();
		while (parent != null)
		{
			// Inserting at index 0 keeps the list ordered from the root down to the direct parent.
			// For C under B under A, the list is [A, B].
			datasetsHierarchy.add(0, parent);
			parent = parent.getParentContent();
		}

		List<Dataset> rootInstances = getDatasetTree(aDataspaceKey);
		// An empty list means the dataset is itself a root, so there is no ancestor to expand.
		if (datasetsHierarchy.size() == 0)
		{
			return rootInstances;
		}
		// else, populate root instances' children as needed
		String firstStepRef = datasetsHierarchy.get(0).getAdaptationName().getStringName();
		for(Dataset rootInstanceSpec : rootInstances)
		{
			// If the first ancestor was filtered out of the roots, nothing matches and the roots
			// are returned unexpanded.
			if (rootInstanceSpec.ref.equals(firstStepRef))
			{
				Adaptation rootInstance = dataspace.findAdaptationOrNull(AdaptationName.forName(rootInstanceSpec.ref));
				// The list is consumed from the front and shared with loadSubTreeLevel, so each
				// matched step is removed before going down a level.
				datasetsHierarchy.remove(0);
				rootInstanceSpec.children =	loadSubTreeLevel(aDataspaceKey, rootInstance, datasetsHierarchy);
				break;
			}
		}
		return rootInstances;
	}

	/**
	 * Expands one level of the path to the selected dataset. Only ancestors get children loaded;
	 * the selected dataset shows up as a leaf among its parent's children.
	 */
	private List<Dataset> loadSubTreeLevel(String dataspaceKey, Adaptation instance, List<Adaptation> stepsLeft)
	{
		// Going through getChildDatasetTree re-checks the dataspace permission and applies the
		// same filtering and label sort at every level.
		List<Dataset> children = getChildDatasetTree(dataspaceKey, instance.getAdaptationName().getStringName());
		if (stepsLeft.size() > 0)
		{
			Adaptation nextStep = stepsLeft.get(0);
			for(Dataset child : children)
			{
				if (child.ref.equals(nextStep.getAdaptationName().getStringName()))
				{
					// Removing before recursing puts the next ancestor at index 0. For [B] under
					// root A: B matches and is removed, leaving [], so recursion stops after
					// loading B's children.
					stepsLeft.remove(0);
					child.children = loadSubTreeLevel(dataspaceKey, nextStep, stepsLeft);
					break;
				}
			}
		}
		return children;
	}

	/**
	 * Checks the permissions of the dataset and
	 * builds a {@link Dataset} object from the {@link CfContent}.
	 *
	 * @param instance Dataset content
	 * @return Dataset or null if the dataset is not accessible
	 */
	private Dataset checkAndBuildDataset(CfContent instance)
	{
		// Validate the dataset permissions
		AcfPermissionsManager permissionsManager = ((SessionImpl) getSession()).getPermissionsManager();

		// A hidden dataset is still returned, unselectable, when one of its children is
		// expandable, so visible descendants stay reachable.
		boolean canBeSelected = !permissionsManager.getDatasetPermissions(instance).access().isHidden();

		// Check if a child of the dataset is expandable
		boolean hasVisibleChildren = false;
		for (CfContent child : instance.getChildren())
		{
			// One expandable child is enough, so the scan stops at the first.
			if (permissionsManager.getDatasetPermissions(child).isExpandable())
			{
				hasVisibleChildren = true;
				break;
			}
		}

		// Datasets that are neither selectable nor lead to an expandable child are dropped, and
		// callers skip the null.
		if (canBeSelected || hasVisibleChildren)
		{
			return buildDataset(instance, canBeSelected, hasVisibleChildren);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Create a Dataset to go into the response.
	 */
	private Dataset buildDataset(Adaptation adaptation, boolean canBeSelected, boolean hasChildren)
	{
		Dataset dataset = new Dataset();
		dataset.ref = adaptation.getAdaptationName().getStringName();
		LabelDescriptionDto doc = new LabelDescriptionDto();
		doc.label = adaptation.getLabelOrName(getLocale());
		doc.description = adaptation.getDescription(getLocale());
		dataset.doc = doc;
		dataset.canBeSelected = canBeSelected;
		// hasChildren counts only expandable children, not every child, so a dataset whose
		// children are all hidden is shown as a leaf.
		dataset.hasChildren = hasChildren;
		dataset.canCreateChildDataset = DatasetHelper.canCreateChildDataset(adaptation, getSessionContext());
		return dataset;
	}
}
