/*
 * A JAX-RS resource that serves a dataset's schema to a client as a lazily expandable tree, and
 * also returns dataset info and deletes datasets. Each endpoint turns its path parameters into a
 * dataspace key and dataset name, gets the dataspace through the read-or-write permission helper
 * and loads the dataset. The tree endpoints return an empty list when the dataset has a severe
 * error. Every listed node goes through checkAndBuildDatasetNode, which combines default-view
 * hiding, the category filter, node permissions and the includeFormFields mode, and keeps a node
 * only if it has an included child or a visible field. getRootNode first descends past groups that
 * show a single child; getSubTreeToNode then expands the result recursively along the requested
 * paths.
 */
package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.schema.definition.TNodeChild;
import com.onwbp.base.schema.definition.Type;
import com.valbenia.instance.HomeKey;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.PathAccessException;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.ProcedureResult;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.json.Dataset;
import com.valbenia.x.ui.rest.dataset.json.DatasetSchemaNode;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.DELETE;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

@Path("/dataset/v1")
public class DatasetStructureService extends AbstractServiceWithSessionContext {

	public DatasetStructureService() {
		super();
	}
	
	public DatasetStructureService(SessionContext sessionContext) {
		super(sessionContext);
	}
	
  /**
   * Returns the filtered children of the computed starting node, not that node itself. A missing
   * includeFormFields query parameter binds to false, because the parameter is a primitive
   * boolean.
   */
  @GET
  @Path("/roots/{dataspace}/{dataset}")
  @Produces(MediaType.APPLICATION_JSON)
  public List<DatasetSchemaNode> getRootNode(
  		@PathParam("dataspace") String aDataspaceKey, 
  		@PathParam("dataset") String aDatasetName,
  		@QueryParam("nodeCategory") String nodeCategory,
  		@QueryParam("includeFormFields") boolean includeRecordOrDatasetFields) {
  	
  	HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
  	AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
  	
  	AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
  	
		CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, getSession());
  	
		// A dataset with a severe error gives an empty tree rather than an error status.
		if (dataset.hasSevereError()) {
			return Collections.emptyList();
		}
		
		TNode displayedRootNode = getStartingOptimizedRootNode(dataset.getSchema().getRootTNode(), dataset, nodeCategory);
  	
		// Display children of the starting root node
		List<String> stepsFormatted = new ArrayList<>();
		// The starting node's path is turned into formatted step strings so the same getChildren
		// overload used by the children endpoint can be reused. That overload resolves the
		// dataspace and loads the dataset again.
		Arrays.stream(displayedRootNode.getPathInSchema().getSteps())
			.forEach(step -> stepsFormatted.add(step.format()));
		
		List<DatasetSchemaNode> roots = getChildren(dataspaceKey, datasetName, nodeCategory, stepsFormatted, includeRecordOrDatasetFields);
		
		// With several children, none is flagged as root. With exactly one, the client gets a
		// single root node.
		if (roots.size() == 1) {
			roots.get(0).isRoot = true; // all nodes are roots, but we want only one single root.
		}
		
		return roots;
	}
	
	
	/**
	 * Crawl through the hierarchy to get the starting point of nuclearTree.<br>
	 * The starting point is the node that has simple type, is a list, is terminal
	 * or has multiple children displayed.
	 * 
	 * @param aRootNode the node to be tested
	 * @param aDataset the dataset to be analyzed
	 * @param nodeCategory the requested node category
	 * 
	 * @return the head Node for nuclearTree
	 */
	private TNode getStartingOptimizedRootNode(TNode aRootNode, Adaptation aDataset, String nodeCategory) {
		
		// Simple-typed, list and terminal nodes end the descent at once, because nothing below
		// them is collapsed.
		if (aRootNode.getType().isSimpleType()) {
			return aRootNode;
		}
		
		if (aRootNode.isList()) {
			return aRootNode;
		}
		
		if (aRootNode.isTerminalValue()) {
			return aRootNode;
		}
		
		// A child counts as displayed if it or any descendant is visible, so a group whose own
		// node is hidden but holds a visible field still keeps the descent going.
		List<TNode> childrenDisplayed = new ArrayList<>();
		AcfPermissionsManager permissions = ((SessionImpl)getSession()).getPermissionsManager();
		boolean hasVisibleTerminal = false;
		for (TNodeChild aChild : aRootNode.getChildren()) {
			if(isSelfOrDescendantVisibleNode(aChild, aDataset, nodeCategory, permissions)) {
				childrenDisplayed.add(aChild);
				if (aChild.isTerminalValue() && !aChild.isTableNode()) {
					// at least one visible terminal child: the tree starts
					// on the parent's TNode
					hasVisibleTerminal = true; 
				}
			}
		}
		
		int size = childrenDisplayed.size();
		// A visible non-table field at this level means aRootNode's own fields must be shown.
		// Returning the parent puts aRootNode among the listed children instead of skipping past
		// it.
		if (hasVisibleTerminal) {
			return aRootNode.getParent();
		} else if (1 == size) {
			if (childrenDisplayed.get(0).isTerminalValue()) {
				return aRootNode;
			} else {
				return getStartingOptimizedRootNode(childrenDisplayed.get(0), aDataset, nodeCategory);
			}
		}
		// Reached with zero or several displayed children and no visible field.
		return aRootNode;
	}
	
	
	/**
	 * Builds the child node IF:
	 * 
	 * <ul>
	 * <li>The node is visible and matches nodeCategory sent to REST API
	 * <li>And it has either an included child or a visible terminal child
	 * </ul>
	 * 
	 * @param tNode the child node to be checked and built
	 * @param dataset The dataset being checked
	 * @param nodeCategory nodeCategory specified in the REST parameter
	 * 
	 * @return DatasetSchemaNode as child node, or null if it is not displayed
	 */
	private DatasetSchemaNode checkAndBuildDatasetNode(TNode tNode, CfContent dataset, String nodeCategory, boolean includeRecordOrDatasetFields) {
		
		// Visibility here also applies the includeFormFields mode, not just category and
		// permission.
		boolean nodeIsVisible = isValidNode(tNode, dataset, nodeCategory, includeRecordOrDatasetFields);
		
		if (nodeIsVisible) {
			// canHaveChildrenIncluded is evaluated first, so the recursive check runs only on
			// nodes that may hold children. hasChildIncluded calls back into this method, so the
			// cost grows with subtree depth but stops at the first included child.
			boolean hasChildDisplayed = canHaveChildrenIncluded(tNode, includeRecordOrDatasetFields) && 
					hasChildIncluded(tNode, dataset, nodeCategory, includeRecordOrDatasetFields);
			boolean hasForm = hasVisibleTerminalChild(tNode, dataset, nodeCategory);
			
			// A visible node is still dropped when it would be an empty branch, with no included
			// child and no visible field.
			if (!hasChildDisplayed && !hasForm) {
				return null;	
			}

			return DatasetSchemaNode.from(tNode, getSession(), hasForm, hasChildDisplayed, null);
		}
		return null;
	}
	
	
	/**
	 * Check if the node is visible, by checking:
	 * <ul>
	 * <li><em>Default view</em>, The node should not be hidden in its default view.
	 * <li><em>Category</em>,
	 * <ul>
	 * <li>when nodeCategory is given and is not empty,
	 * the node's category MUST MATCH nodeCategory.
	 * <li>if nodeCategory is not specified, 
	 * the node CANNOT be of the hidden category.
	 * </ul>
	 * Table occurrence nodes are exempt from the category check.
	 * <li><em>Permission</em>, The node should be not hidden in its node permission.
	 * </ul> 
	 * 
	 * @param aNode the node to be checked
	 * @param aDataset the dataset to be checked
	 * @param nodeCategory nodeCategory specified by user.
	 * 
	 * @return TRUE if this node is displayed in the tree
	 */
	private boolean isVisibleNode(TNode aNode, Adaptation aDataset, String nodeCategory, AcfPermissionsManager permissions) {
		if (aNode.getDefaultViewProperties().isHidden()) {
			return false;
		}

		// With no category requested, only hidden-category nodes are filtered out. With a category
		// given, it must equal the node's category exactly. Table occurrence nodes pass either way
		// and go on to the permission check.
		if (StringUtils.isEmpty(nodeCategory)) {
			if (aNode.isOfCategory(Type.HIDDEN_CATEGORY)) {
				if ( ! aNode.isTableOccurrenceNode()) {
					return false;
				}
			}
		} else {
			// A node whose category is null never matches a given category, because equals is
			// called on nodeCategory.
			if (nodeCategory.equals(aNode.getCategory())) {
				// category matches: go on with the permission check
			} else {
				if ( ! aNode.isTableOccurrenceNode()) {
					return false;
				}
			}
		}
		
		// The permission lookup runs last, after the cheaper schema checks have had a chance to
		// reject the node.
		AccessPermission permission = permissions.getDatasetPermissions(aDataset).getNodePermission(aNode);
		return ! permission.isHidden();
	}
	
	/**
	 * Depth-first search with an early exit: true if this node is visible, or if it is a non-table
	 * complex node with any visible descendant. A table's fields are never searched, and an
	 * invisible terminal node gives false.
	 */
	private boolean isSelfOrDescendantVisibleNode(TNode aNode, Adaptation aDataset, String nodeCategory, AcfPermissionsManager permissions) {
		if(isVisibleNode(aNode, aDataset, nodeCategory, permissions)) {
			return true;
		} else {
			if (aNode.isTableNode()) {
				// the fields of a table are not considered
				return false;
			} else if (aNode.isComplex()) {
				for(TNodeChild child : aNode.getChildren()) {
					if (isSelfOrDescendantVisibleNode(child, aDataset, nodeCategory, permissions)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * When fields are excluded, a visible node passes only if it is a table node or if neither it
	 * nor any ancestor is terminal or a table. For example, a group inside a table record is
	 * rejected.
	 */
	private boolean isValidNode(TNode tNode, CfContent dataset, String nodeCategory, boolean includeRecordOrDatasetFields) {
		AcfPermissionsManager permissions = ((SessionImpl)getSession()).getPermissionsManager();
		
		boolean isVisible = isVisibleNode(tNode, dataset, nodeCategory, permissions);

		if (!includeRecordOrDatasetFields) {
			// We take ONLY:
			// a table node
			// or
			// a node that is neither terminal nor table and has no terminal or table ancestor
			isVisible = isVisible && (tNode.isTableNode() || nodeAndAncestorsAreTableOrGroup(tNode));
		}

		return isVisible;
	}
	
	/**
	 * With fields excluded, this reuses the ancestor rule, which is false for a table node itself,
	 * so tables become leaves in that mode. With fields included, any complex or table node may
	 * have children.
	 */
	private boolean canHaveChildrenIncluded(TNode tNode, boolean includeRecordOrDatasetFields) {
		if (!includeRecordOrDatasetFields) {
			return nodeAndAncestorsAreTableOrGroup(tNode);
		} else {
			if (!tNode.isComplex() && !tNode.isTableNode()) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Returns true if neither the node nor any of its ancestors
	 * is a terminal value or a table node.
	 */
	private boolean nodeAndAncestorsAreTableOrGroup(TNode tNode) {
		// Walks from the node up through its parents and stops at the first terminal or table
		// node. A null starting node skips the loop and gives true.
		TNode currentNode = tNode;
		boolean isTerminal = false;
		while(!isTerminal && currentNode != null) {
			isTerminal = currentNode.isTerminalValue() || currentNode.isTableNode();
			currentNode = currentNode.getParent();
		}
		return !isTerminal;
	}
	
	/**
	 * Stops at the first child for which checkAndBuildDatasetNode builds a node. Each child is
	 * cast to TNode, as the rest of this class does.
	 */
	private boolean hasChildIncluded(TNode tNode, CfContent dataset, String nodeCategory, boolean includeRecordOrDatasetFields) {
		boolean isValidChild = false;
		DatasetSchemaNode node;
		SchemaNode[] children = tNode.getNodeChildren();
		for (int i = 0; !isValidChild && i < children.length; i++) {
			node = checkAndBuildDatasetNode((TNode)children[i], dataset, nodeCategory, includeRecordOrDatasetFields);
			isValidChild = (node != null);
		}
		return isValidChild;
	}
	
	/**
	 * Sets the hasForm flag. Non-complex nodes have none, and a complex table node always counts
	 * without its fields being checked. For a group, only direct children are checked, so a field
	 * nested in a subgroup does not count.
	 */
	private boolean hasVisibleTerminalChild(TNode aNode, Adaptation aDataset, String nodeCategory)
	{
		if (!aNode.isComplex()) {
			return false;
		}
		if (aNode.isTableNode())	
		{
			return true;
		}
		AcfPermissionsManager permissions = ((SessionImpl)getSession()).getPermissionsManager();
		for (TNodeChild aChild : aNode.getChildren())
		{
			// a visible field that is not a table
			if(aChild.isTerminalValue() && !aChild.isTableNode() && isVisibleNode(aChild, aDataset, nodeCategory, permissions))
			{
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 * The steps template allows slashes, so each path segment becomes one step.
	 * PathSegment.getPath leaves out any matrix parameters.
	 */
	@GET
	@Path("/children/{dataspace}/{dataset}/{steps: .+}") 
	@Produces(MediaType.APPLICATION_JSON)
	public List<DatasetSchemaNode> getChildren(
			@PathParam("dataspace") String aDataspaceKey, 
			@PathParam("dataset") String aDatasetName, 
			@QueryParam("nodeCategory") String nodeCategory,
			@PathParam("steps") List<PathSegment> steps,
			@QueryParam("includeFormFields") boolean includeRecordOrDatasetFields) {
		
  		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
  		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		
  		List<String> stepsStr = steps.stream()
			.map(PathSegment::getPath)
			.collect(Collectors.toList());

		return getChildren(dataspaceKey, datasetName, nodeCategory, stepsStr, includeRecordOrDatasetFields);
	}
	
	
	/**
	 * Resolves the node from the joined steps and returns its direct visible children in schema
	 * order. A malformed path gives 400 and an unknown node gives 404.
	 */
	public final List<DatasetSchemaNode> getChildren(
							HomeKey dataspaceKey, 
							AdaptationName datasetName, 
							String nodeCategory, 
							List<String> steps, 
							boolean includeRecordOrDatasetFields) {
  	AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
  	
		CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, getSession());
		
		if (dataset.hasSevereError()) {
			return Collections.emptyList();
		}

  	// Steps are joined without a leading slash. getSubTreeToNode adds one before parsing its own
  	// target path.
  	String pathStr = String.join("/", steps);
  	com.valbenia.schema.Path path;
  	try {
			path = com.valbenia.schema.Path.parse(pathStr);
		} catch (IllegalArgumentException e) {
			throw new BadRequestException(e);
		}

  	SchemaNode node;
  	
  	try {
			node = dataset.getNode(path);
		} catch (PathAccessException e) {
			// The 404 message carries the joined path text the client sent.
			throw new NotFoundException(MessageFormat.format("Node {0} not found.", pathStr));
		}
  	
  	ArrayList<DatasetSchemaNode> result = new ArrayList<>();
  	
  	for (SchemaNode child : node.getNodeChildren()) {
  		TNode childTNode = (TNode) child;
  		
  		DatasetSchemaNode datasetNode = checkAndBuildDatasetNode(childTNode, dataset, nodeCategory, includeRecordOrDatasetFields);
  		
  		if (datasetNode != null) {
  			result.add(datasetNode);
  		}
  	}
  	
  	return result;
	}
	
	/**
	 * Loads the roots, and when there is exactly one, attaches its children one level deep.
	 * Several roots are returned without children.
	 */
	@GET
	@Path("/subTreeFromRoot/{dataspace}/{dataset}") 
	@Produces(MediaType.APPLICATION_JSON)
	public List<DatasetSchemaNode> getSubTreeFromRoot(
			@PathParam("dataspace") String aDataspaceKey, 
			@PathParam("dataset") String aDatasetName, 
			@QueryParam("nodeCategory") String nodeCategory,
			@QueryParam("includeFormFields") boolean includeRecordOrDatasetFields) {
		
		// Root node
		List<DatasetSchemaNode> rootNodes = getRootNode(aDataspaceKey, aDatasetName, nodeCategory, includeRecordOrDatasetFields);
		
	    // If we have single root node then display its child 
		if (rootNodes != null && rootNodes.size() == 1) {
			List<String> stepsFormatted = new ArrayList<>();
			// The single root's pathInDataset is parsed back into a path so its steps can be
			// passed to getChildren.
			com.valbenia.schema.Path rootNodePath = com.valbenia.schema.Path.parse(rootNodes.get(0).pathInDataset);
			if(rootNodePath != null) {
				Arrays.stream(rootNodePath.getSteps()).forEach(step -> stepsFormatted.add(step.format()));
				HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
				AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
				
				rootNodes.get(0).children = getChildren(dataspaceKey, datasetName, nodeCategory, stepsFormatted, includeRecordOrDatasetFields);
			}
		}
		
		return rootNodes;
	}
	
	/**
	 * Builds the root level and expands it recursively along every openedNode path and along the
	 * target path given by the steps. openedNode may be repeated in the query string.
	 */
	@GET
	@Path("/subTreeToNode/{dataspace}/{dataset}/{steps: .+}")
	@Produces(MediaType.APPLICATION_JSON)
	public List<DatasetSchemaNode> getSubTreeToNode(
			@PathParam("dataspace") String aDataspaceKey, 
			@PathParam("dataset") String aDatasetName, 
			@QueryParam("nodeCategory") String nodeCategory,
			@PathParam("steps") List<PathSegment> steps,
			@QueryParam("openedNode") List<String> otherOpenedNodes,
			@QueryParam("includeFormFields") boolean includeRecordOrDatasetFields) {
		
  		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
  		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
  	
  		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
  	
  		CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, getSession());
		if (dataset.hasSevereError()) {
			return Collections.emptyList();
		}
		
		List<com.valbenia.schema.Path> openedNodePathList = new ArrayList<>();
		// Any opened path that cannot be parsed aborts the whole request with 400, thrown out of
		// the lambda.
		otherOpenedNodes.forEach(openedNodeSteps -> {
			try {
				com.valbenia.schema.Path openedNodePath = com.valbenia.schema.Path.parse(openedNodeSteps);
				openedNodePathList.add(openedNodePath);
			} catch (IllegalArgumentException e) {
				throw new BadRequestException(e);
			}
		});
		
  		List<String> stepsStr = steps.stream()
			.map(PathSegment::getPath)
			.collect(Collectors.toList());

  		com.valbenia.schema.Path loadTreeUpToThisPath;
  		try {
  			// Example: steps a and b become the target path /a/b.
  			loadTreeUpToThisPath = com.valbenia.schema.Path.parse("/" + String.join("/", stepsStr));
		} catch (IllegalArgumentException e) {
			throw new BadRequestException(e);
		}
  		
  		// getRootNode loads the dataspace and dataset again on its own.
  		List<DatasetSchemaNode> rootNodes = getRootNode(aDataspaceKey, aDatasetName, nodeCategory, includeRecordOrDatasetFields);
  		// Opened paths take priority: the first one lying under a root expands it and marks it
  		// expanded. Otherwise the root is expanded toward the target path. Example: with target
  		// /a/b and root /a the root is marked expanded; with target /a its children load but it
  		// stays collapsed.
  		rootNodes.forEach(item -> {
  			com.valbenia.schema.Path rootNodePath = com.valbenia.schema.Path.parse(item.pathInDataset);
  			boolean matched = false;
  			
  			Iterator<com.valbenia.schema.Path> pathIterator = openedNodePathList.iterator();
  			while(!matched && pathIterator.hasNext()) {
  				com.valbenia.schema.Path openedNodePath = pathIterator.next();
  				if(openedNodePath.startsWith(rootNodePath)) {
  					matched = true;
  					List<DatasetSchemaNode> children = loadNextLevel(openedNodePathList, loadTreeUpToThisPath, dataset.getTNode(rootNodePath), dataset, nodeCategory, includeRecordOrDatasetFields);
  					// A branch that yields no children keeps its children field untouched and is
  					// not marked expanded.
  					if(children != null && children.size() > 0) {
  						item.children = children;
  						item.initiallyExpanded = true;
  					}
  				}
  			}
			if(!matched) {
  				if(loadTreeUpToThisPath.startsWith(rootNodePath)) {
  					List<DatasetSchemaNode> children = loadNextLevel(openedNodePathList, loadTreeUpToThisPath, dataset.getTNode(rootNodePath), dataset, nodeCategory, includeRecordOrDatasetFields);
  					if(children != null && children.size() > 0) {
  						item.children = children;
  						item.initiallyExpanded = !loadTreeUpToThisPath.equals(rootNodePath);
  					}
  				}
  			}
  		});
		
		return rootNodes;
	}
	
	/**
	 * Builds one level of filtered children under startingNode and recurses only into children
	 * that are a prefix of an opened path or of the target path. Recursion depth is therefore
	 * bounded by the longest of those paths, and other branches are left for later children
	 * requests.
	 */
	private List<DatasetSchemaNode> loadNextLevel(List<com.valbenia.schema.Path> openedNodePathList, com.valbenia.schema.Path loadTreeUpToThisPath, TNode startingNode, CfContent instance, String nodeCategory, boolean includeRecordOrDatasetFields) {
		List<DatasetSchemaNode> result = new ArrayList<>();
			for (TNode childNode : startingNode.getChildren()) {
				DatasetSchemaNode childNodeSpec = checkAndBuildDatasetNode(childNode, instance, nodeCategory, includeRecordOrDatasetFields);
				if (childNodeSpec != null) {
					result.add(childNodeSpec);
					
					com.valbenia.schema.Path childPath = childNode.getPathInAdaptation();
					boolean matched = false;
					// Check the opened nodes first, then loadTreeUpToThisPath
					Iterator<com.valbenia.schema.Path> pathIterator = openedNodePathList.iterator();
					while(!matched && pathIterator.hasNext()) {
						com.valbenia.schema.Path openedNodePath = pathIterator.next();
						// The iterator stops at the first opened path under this child, so several
						// opened paths in the same branch trigger only one recursive load. That
						// load still follows all opened paths.
						if(openedNodePath.startsWith(childPath)) {
		  					matched = true;
		  					
		  					List<DatasetSchemaNode> children = loadNextLevel(openedNodePathList, loadTreeUpToThisPath, childNode, instance, nodeCategory, includeRecordOrDatasetFields);
		  					if(children != null && children.size() > 0) {
		  						childNodeSpec.children = children;
		  						childNodeSpec.initiallyExpanded = true;
		  					}
						}
					}
					if(!matched) {
						if(loadTreeUpToThisPath.startsWith(childPath)) {
		  					List<DatasetSchemaNode> children = loadNextLevel(openedNodePathList, loadTreeUpToThisPath, childNode, instance, nodeCategory, includeRecordOrDatasetFields);
		  					if(children != null && children.size() > 0) {
		  						childNodeSpec.children = children;
		  						// The target node itself gets its children loaded but stays
		  						// collapsed. Only its ancestors are marked expanded.
		  						childNodeSpec.initiallyExpanded = !loadTreeUpToThisPath.equals(childPath);
		  					}
						}
					}
				}
			}
		return result;
	}
	
	/**
	 * Deletion is refused with 403 when the session lacks the delete-instance action permission,
	 * then with 403 and a message when the dataset has children. Only after both checks is the
	 * delete procedure run. A failed procedure gives 500 with its full exception message in the
	 * session locale. On success the void method gives an empty response.
	 */
	@DELETE
	@Path("/delete/{dataspace}/{dataset}")
	public void deleteDataset(@PathParam("dataspace") String aDataspaceKey, @PathParam("dataset") String aDatasetName) {
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);

		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
		CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, getSession());

		boolean deleteEnabled = getSession().getPermissions().getInstanceActionPermissionToDeleteInstance(dataset).isEnabled();

		if (!deleteEnabled) {
			throw new ForbiddenException();
		}
		if(dataset.hasChildren()) {
			throw new ForbiddenException("It is forbidden to delete a dataset with children");
		}
		
		ProcedureResult procedureResult = DatasetHelper.deleteDataset(getSession(),dataset);
		
		if (procedureResult.hasFailed()) {
			String message = procedureResult.getExceptionFullMessage(getLocale());
			throw new InternalServerErrorException(message);
		}
	}
	
	/**
	 * Unlike the tree endpoints, this one does not check for severe dataset errors before building
	 * the response.
	 */
	@GET
	@Path("/info/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public Dataset getDataset(
			@PathParam("dataspace") String aDataspaceKey, 
			@PathParam("dataset") String aDatasetName) {
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
  		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
	  	AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
	  	
		CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, getSession());
		
		return buildDataset(dataset);
	}
	
	/**
	 * Maps the dataset to a small DTO: its string name as ref, plus its label, falling back to the
	 * name, and its description, both in the request locale.
	 */
	private Dataset buildDataset(Adaptation adaptation) {
		Dataset dataset = new Dataset();
		
		dataset.ref = adaptation.getAdaptationName().getStringName();
		
		LabelDescriptionDto doc = new LabelDescriptionDto();
		
		doc.label = adaptation.getLabelOrName(getLocale());
		doc.description = adaptation.getDescription(getLocale());
		
		dataset.doc = doc;
		
		return dataset;
	}
}
