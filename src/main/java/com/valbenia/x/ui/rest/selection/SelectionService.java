package com.valbenia.x.ui.rest.selection;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.adaptation.xpath.XPathUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.core.session.settings.UserAdvancedDataContextImpl;
import com.valbenia.cce.cache.dataset.DstBridge;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.device.DeviceBuiltin;
import com.valbenia.instance.HomeKey;
import com.valbenia.permissions.internal.AcfDatasetPermissions;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.PathAccessException;
import com.valbenia.schema.SchemaNode;
import com.valbenia.schema.Step;
import com.valbenia.service.ServiceKey;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.perspective.PerspectiveActionItem;
import com.valbenia.ui.perspective.internal.PpvAction;
import com.valbenia.ui.perspective.internal.PpvActionMenuItem;
import com.valbenia.ui.perspective.internal.PpvPerspective;
import com.valbenia.view.xpath.utils.XPathExpressionUtils;
import com.valbenia.workflow.WorkflowView;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.DatasetStructureService;
import com.valbenia.x.ui.rest.dataset.json.DatasetSchemaNode;
import com.valbenia.x.ui.rest.selection.json.DefaultSelectionForDataDTO;
import com.valbenia.x.ui.rest.selection.json.DefaultSelectionForDataRequestDTO;
import com.valbenia.x.ui.rest.selection.json.DefaultSelectionForDataspaceDTO;
import com.valbenia.x.ui.rest.selection.json.InfoRequestDTO;
import com.valbenia.x.ui.rest.selection.json.InfoResponseDTO;
import com.valbenia.x.ui.rest.selection.json.InitialInput;
import com.valbenia.x.ui.rest.selection.json.OperationsOnDatasetDTO;
import com.valbenia.x.ui.rest.selection.json.Selection;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.ws.rs.Consumes;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * This service allows an external application to request the initialization
 * of a Selection object by paths, keys, etc. instead of internal labels and
 * ids.
 * 
 */
@Path("/selection/v1")
public class SelectionService extends AbstractServiceWithSessionContext {

  // ================================================================ CONS.

  public SelectionService() {
  }

  // ================================================================ METH.

  /**
   * Service to compute the initial Selection from partial information 
	 * (perspective, dataspace, dataset, xpath...).<br>
   * 
   * If no perspective is provided, the default perspective of the current user is used.
   * The dataset and xpath are optional.
   * 
   * @param anInput Information which are not fully computed into a Selection.
   * 
   * @return a more precise Selection, matching an action menu item of the perspective
   *         when one is found. Otherwise, or if the scope is neither full nor data,
   *         or if the perspective is advanced, the input Selection is returned.
   *         
   * @throws ForbiddenException 
   *         if no perspective is available
   * 
   */
  @POST
  @javax.ws.rs.Path("/initial")
  @Consumes( { MediaType.APPLICATION_JSON })
  @Produces( { MediaType.APPLICATION_JSON })
  public Selection getInitialDataSelection(InitialInput anInput) {
  	Selection selection = anInput.selection;
  	
  	// Only the full and data scopes are resolved. Other scopes return the input as is, without
  	// checking the perspective.
  	if( anInput.scope != InitialInput.Scope.full && anInput.scope != InitialInput.Scope.data ) {
  		return selection;
  	}
  	
  	// An empty id means the user's default perspective. A null result, in either case, is refused
  	// with 403.
  	PpvPerspective perspective = getPerspectiveOrDefaultForCurrentUser( selection.perspectiveId );
  	
  	if( perspective == null ) {
  		throw new ForbiddenException();
  	}
  	
  	if( perspective.isAdvanced() ) {
  		// advanced perspective: keep input as it is
  		return selection;
  	}
  	
  	// make sure the selection has the default perspective
  	selection.perspectiveId = perspective.getName();
  	
		switch( anInput.selection.type ) {
			case DATA: return getDataSelection( perspective, selection );
			case DATASPACE: return getDataspaceSelection( perspective, selection );
			case WORKFLOW: return getWorkflowSelection( perspective, selection );
			default:
	  		return selection;
		}
  }
  
  // ---------------------------------------------------------------- DATA

  private Selection getDataSelection( PpvPerspective aPerspective, Selection aSelection ) {
  	
  	// Without a dataspace, the perspective's default action item is selected. Its id is null when
  	// the perspective has none.
  	if( StringUtils.isEmpty( aSelection.dataspace ) ) {
  		PerspectiveActionItem action = aPerspective.getDefaultActionItem();
  		
  		return Selection.custom( aPerspective.getName(), action == null ? null : Integer.toString( action.getId() ) );
  	}
  	
  	////////
  	// set up the parameters so that they are similar to what would be sent by the UI
  	
  	Map< String, String > parameters = new HashMap<>();
  	
  	// dataspace or branch
  	HomeKey dataspace = HomeKey.parse( aSelection.dataspace );
  	// The key is stored under the branch or version parameter name, the same names that action
  	// items use, so getParameterSimilarity compares like with like.
  	if( dataspace.isBranch() ) {
  		parameters.put( UIHttpConstants.PNAME_BRANCH, dataspace.getName() );
  	}
  	else {
  		parameters.put( UIHttpConstants.PNAME_VERSION, dataspace.getName() );
  	}
  	
  	// find the dataspace for later on
  	AdaptationHome adaptationHome = getRepository().lookupHome( dataspace );
  	
  	
  	// dataset
  	if( StringUtils.isEmpty( aSelection.dataset ) ) {
  		// if there is no dataset ... we cannot do anything
  		return aSelection;
  	}
  	
  	parameters.put( UIHttpConstants.PNAME_INSTANCE, aSelection.dataset );
  	
  	// find the dataset for later on
  	Adaptation adaptation = null;  
  	// A dataspace or dataset that cannot be found only leaves targetTable null. The xpath
  	// parameter is still built from the request.
  	if( adaptationHome != null ) {
			AdaptationName adaptationName = AdaptationName.forName( aSelection.dataset );
			adaptation = adaptationHome.findAdaptationOrNull( adaptationName );
		}
  	
  	// xpath (node and/or record)
  	
  	AdaptationTable targetTable = null;
  	boolean isPredicateOnRecord = false;
  	
  	// Steps are joined with a leading '/', so {"root", "T"} gives "/root/T". The predicate is
  	// appended afterwards as "/root/T[pred]", so the table lookup sees the path without it. A
  	// predicate given with no steps is dropped.
  	if( aSelection.steps != null && aSelection.steps.length >= 1 ) {
  		StringBuilder sb = new StringBuilder();
  		
  		for( String step : aSelection.steps ) {
  			sb.append( '/' );
  			sb.append( step );
  		}
  		
  		try {
  			if( adaptation != null ) {
  				targetTable = adaptation.getTable( com.valbenia.schema.Path.parse( sb.toString() ) );
  			}
  		}
  		catch( PathAccessException | ClassCastException e ) {
  			// A path that cannot be accessed or does not point to a table counts as no table,
  			// rather than failing the request.
  			targetTable = null;
  		}
  		
  		if( StringUtils.isNotEmpty( aSelection.predicate ) ) {
  			// Evaluated with the table found above, which may be null.
  			isPredicateOnRecord = XPathUtils.isSinglePrimaryKeyPredicate( aSelection.predicate, targetTable );
  			sb.append( "[" );
  			sb.append( aSelection.predicate ); // XPATH
  			sb.append( "]" );
  		}
  		
			parameters.put( UIHttpConstants.PNAME_XPATH, sb.toString() );
  	}

  	// workspace display
  	if( StringUtils.isNotEmpty( aSelection.workspaceDisplay ) ) {
  		parameters.put( UIHttpConstants.PNAME_FIRST_CALL_DISPLAY, aSelection.workspaceDisplay );
  	}
  	
  	// table view
  	if( StringUtils.isNotEmpty( aSelection.tableView ) ) {
  		parameters.put( UIHttpConstants.PNAME_VIEWPUBLICATION, aSelection.tableView );
  	}
  	
  	// service
  	ServiceKey serviceKey;
  	// No service means the default service, the only one for which close matches are accepted.
  	if( StringUtils.isEmpty( aSelection.service ) ) {
  		serviceKey = ServiceKey.DEFAULT_SERVICE;
		}
  	else {
  		serviceKey = ServiceKey.parse( aSelection.service );
  	}
  	
  	// finally search the action menu for a corresponding service
  	Selection newSelection = getActionMenuSelection( aPerspective, isPredicateOnRecord, serviceKey, parameters ); 
  	
  	if( newSelection != null ) {
  		return newSelection;
  	}
  	
  	return aSelection;
  }

  // ---------------------------------------------------------------- DATASPACE

  private Selection getDataspaceSelection( PpvPerspective aPerspective, Selection aSelection ) {
  	
  	if( StringUtils.isEmpty( aSelection.dataspace ) ) {
  		// no dataspace
  		return aSelection;
  	}
  	
  	////////
  	// set up the parameters so that they are similar to what would be sent by the UI
  	
  	Map< String, String > parameters = new HashMap<>();
  	
  	// dataspace or branch
  	HomeKey dataspace = HomeKey.parse( aSelection.dataspace );
  	if( dataspace.isBranch() ) {
  		parameters.put( UIHttpConstants.PNAME_BRANCH, dataspace.getName() );
  	}
  	else {
  		parameters.put( UIHttpConstants.PNAME_VERSION, dataspace.getName() );
  	}
  	
  	// service
  	ServiceKey serviceKey;
  	if( StringUtils.isEmpty( aSelection.service ) ) {
  		// default: switch dataspace service
  		serviceKey = ServiceKey.SELECT_DATASPACE;
		}
  	else {
  		serviceKey = ServiceKey.parse( aSelection.service );
  	}
  	
  	// finally search the action menu for a corresponding service
  	Selection newSelection = getActionMenuSelection( aPerspective, false, serviceKey, parameters ); 
  	
  	if( newSelection != null ) {
  		return newSelection;
  	}
  	
  	return aSelection;
  }
  
  // ---------------------------------------------------------------- WORKFLOW
  
  private Selection getWorkflowSelection( PpvPerspective perspective, Selection aSelection ) {
  	
  	ItemSearchResult searchResult = searchWorkflowActionMenu( perspective, aSelection );
  	
  	// A predicate takes priority over a workspace display and is passed as a "record:" display
  	// together with startWorkitem. With neither, only the perspective and action id are kept. With
  	// no match, the input is returned unchanged.
  	return searchResult.match(
  			exactResult -> {
  				return Selection.custom( perspective.getName(), Integer.toString( exactResult.getId() ) );
  			},
  			closeResult -> {
  				String actionId = Integer.toString( closeResult.getId() );
  				
  				if( StringUtils.isNotEmpty( aSelection.predicate ) ) {
						return Selection.custom(
								perspective.getName(),
								actionId,
								"record:" + aSelection.predicate, // XPATH
								aSelection.startWorkitem );
  				}
  				
  				if( StringUtils.isNotEmpty( aSelection.workspaceDisplay ) ) {
						return Selection.custom(
								perspective.getName(),
								actionId,
								aSelection.workspaceDisplay,
								aSelection.startWorkitem );
  				}
  				
					return Selection.custom( perspective.getName(), actionId );
  			},
  			() -> aSelection );
  }
  
  // ---------------------------------------------------------------- TOOL METHODS
  
  private Selection getActionMenuSelection( PpvPerspective aPerspective, 
  																					boolean isPredicateOnRecord,
                                            ServiceKey aServiceKey, 
                                            Map< String, String > selectionParameters ) {
  	ItemSearchResult searchResult = searchActionMenu( aPerspective, isPredicateOnRecord, aServiceKey, selectionParameters );
  	
  	// Returns null when nothing matches, so callers fall back to their input selection.
  	return searchResult.match(
  			exactResult -> {
  				return Selection.custom( aPerspective.getName(), Integer.toString( exactResult.getId() ) );
  			},
  			closeResult -> {
  				// A close item only approximates the request, so the requested display is carried
  				// over as the first call display. Failing that, the record predicate is used; the
  				// display can still be null.
  				String firstCallDisplay = selectionParameters.get( UIHttpConstants.PNAME_FIRST_CALL_DISPLAY );
  				
  				if( StringUtils.isEmpty( firstCallDisplay ) ) {
  					// there is no specific workspace display -> try to reuse the selection record (if any)
  					String xpath = selectionParameters.get( UIHttpConstants.PNAME_XPATH );
  					
  					String predicate = extractPredicateExpression( xpath );
  					if( StringUtils.isNotEmpty( predicate ) ) {
  						firstCallDisplay = "record:" + predicate; // XPATH
  					}
  				}
  				
  				return Selection.custom( aPerspective.getName(), Integer.toString( closeResult.getId() ), firstCallDisplay );
  			},
  			() -> null );
  }
  
  /**
   * Scans the items in the perspective's order, and the first SAME item wins at once. CLOSE items
   * are kept; among them, the first whose whole xpath matches the selection's is preferred, else
   * the first one found.
   */
  private ItemSearchResult searchActionMenu( PpvPerspective aPerspective, 
  																					 boolean isPredicateOnRecord,
                                             ServiceKey aServiceKey, 
                                             Map< String, String > selectionParameters ) {
  	String clientDevice = getSessionContext().getClientDevice();
  	
  	List< PpvActionMenuItem > similarItems = new LinkedList<>();
  	
  	// Only a search for the default service can end with a CLOSE item. For any other key, only
  	// exact matches are returned.
  	boolean isForDefaultService = ServiceKey.DEFAULT_SERVICE.equals( aServiceKey );
  	
  	for( PpvActionMenuItem menu : aPerspective.getAllActionItem() ) {
  		// first check for the  device support
  		if( !menu.isAllowedForDevice( clientDevice ) ) {
  			continue;
  		}
  		
  		// now check if the menu is a service
  		PpvAction action = menu.getAction();
  		if( action == null || !action.isService() ) {
  			continue;
  		}
  		
  		ServiceKey actionServiceKey = action.getServiceKey();
  		// An item with no service key counts as the default service, so it can match a selection
  		// that named no service.
  		if( actionServiceKey == null ) {
  			actionServiceKey = ServiceKey.DEFAULT_SERVICE;
  		}
  		
  		if( !actionServiceKey.equals( aServiceKey ) ) {
  			continue;
  		}
  		
  		// it might be the service we are looking for: analyze the parameters
  		
  		ItemSimilarity similarity = getParameterSimilarity( 
  				isForDefaultService,
  				isPredicateOnRecord,
  				selectionParameters,
  				action.getParameters() );
  		
  		if( similarity == ItemSimilarity.SAME ) {
  			// we found our item: return it
  			return ItemSearchResult.foundExact( menu );
  		}
  		
  		if( similarity == ItemSimilarity.CLOSE ) {
  			// keep this item as a solution
  			similarItems.add( menu );
  		}
  	}
  	
  	if( !similarItems.isEmpty() ) {
  		// check for an item with exactly the same xpath
  		PpvActionMenuItem similarItem = similarItems.stream()
  				.filter( item -> {
  					PpvAction action = item.getAction();
  					if( action == null ) {
  						return false;
  					}
  					
  					Map< String, String > actionParameters = action.getParameters();
  					if( actionParameters == null ) {
  						// Null parameters on an item are read as an empty map here, as in
  						// getParameterSimilarity.
  						actionParameters = Collections.emptyMap();
  					}
  					
  					return areEquivalent( 
  							selectionParameters.get( UIHttpConstants.PNAME_XPATH ), 
  							actionParameters.get( UIHttpConstants.PNAME_XPATH ) );
  				} )
  				.findFirst()
  				.orElseGet( () -> similarItems.get( 0 ) );
  		
  		// return this item as a non exact solution
  		return ItemSearchResult.foundClose( similarItem );
  	}
  	
  	// we didn't find anything
  	return ItemSearchResult.notFound();
  }
  
  /**
   * Never yields an exact match. The first workflow item that is allowed for the device, has the
   * requested view and has an Enabled permission is returned as a close result.
   */
  private ItemSearchResult searchWorkflowActionMenu( PpvPerspective aPerspective, Selection aSelection ) {
  	String clientDevice = getSessionContext().getClientDevice();
  	
  	for( PpvActionMenuItem menu : aPerspective.getAllActionItem() ) {
  		// first check for the  device support
  		if( !menu.isAllowedForDevice( clientDevice ) ) {
  			continue;
  		}
  		
  		// now check if the menu is a workflow
  		PpvAction action = menu.getAction();
  		if( action == null
  				|| !action.isService()
  				|| !ServiceKey.WORKFLOW.equals( action.getServiceKey() ) ) {
  			continue;
  		}
  		
  		Map< String, String > parameters = action.getParameters();
			if( parameters == null ) {
				parameters = Collections.emptyMap();
			}
			
  		String view = parameters.get( UIHttpConstants.PNAME_WORKFLOW_VIEW );
  		
  		// An item with no view parameter stands for the inbox view.
  		if( StringUtils.isEmpty( view ) ) {
  			view = WorkflowView.INBOX.format();
  		}
  		
  		// A selection with a null view matches no item, which gives notFound.
  		if( !view.equals( aSelection.view ) ) {
  			continue;
  		}
  		
  		// check the permission
  		if( menu.getPermission( getSession() ) != PpvActionMenuItem.Permission.Enabled ) {
  			continue;
  		}
  		
  		return ItemSearchResult.foundClose( menu );
  	}
  	
  	// not found
  	return ItemSearchResult.notFound();
  }
  
  /**
   * The default perspective is looked up for the desktop device, whatever client device the
   * session reports. The menu searches, however, filter items by the session's device.
   */
  private PpvPerspective getPerspectiveOrDefaultForCurrentUser( String aPerspectiveId ) {
  	if( StringUtils.isEmpty( aPerspectiveId ) ) {
  		return PpvPerspective.getDefaultPerspective( 
  				getSession().getUserReference(), 
  				getLocale(),
  				DeviceBuiltin.DESKTOP.getId(),
  				getRepository() ).orElse( null );
  	}
  	
  	return PpvPerspective.getInstance( aPerspectiveId, getRepository() );
  }
  
	/**
	 * Rates how well an action menu item matches the parameters built from a selection. Every key
	 * in either map must hold an equivalent value, except service, xpath, first call display and
	 * scope, which are either checked further down or ignored. A key present on one side only
	 * matches an empty value on the other. SAME needs equivalent predicates and equivalent first
	 * call displays. Anything short of that is CLOSE for the default service and DIFFERENT for any
	 * other service.
	 */
	private static ItemSimilarity getParameterSimilarity( boolean isForDefaultService,
			                                                  boolean isPredicateOnRecord,
			                                                  Map< String, String > selectionParameters, 
			                                                  Map< String, String > actionParameters ) {
		if( actionParameters == null ) {
			actionParameters = Collections.emptyMap();
		}
		
		// The union of both key sets, so an extra parameter on the action item is a mismatch just
		// as an extra one on the selection is.
		Set< String > keys = new HashSet<>( selectionParameters.keySet() );
		keys.addAll( actionParameters.keySet() );

		// ignore some parameters
		keys.remove( UIHttpConstants.PNAME_SERVICE );
		keys.remove( UIHttpConstants.PNAME_XPATH );
		keys.remove( UIHttpConstants.PNAME_FIRST_CALL_DISPLAY );
		keys.remove( UIHttpConstants.PNAME_SCOPE );
		
		for( String key : keys ) {
			String selectionValue = selectionParameters.get( key );
			String actionValue = actionParameters.get( key );
			
			if( !areEquivalent( selectionValue, actionValue ) ) {
				return ItemSimilarity.DIFFERENT;
			}
		}
		
		////////
		// now look at the xpath
		
		String selectionXpath = selectionParameters.get( UIHttpConstants.PNAME_XPATH );
		String actionXpath = actionParameters.get( UIHttpConstants.PNAME_XPATH );
		
		// The table part of both xpaths must agree before predicates are looked at. Two absent
		// xpaths agree.
		String selectionTable = extractTablePathExpression( selectionXpath );
		String actionTable = extractTablePathExpression( actionXpath );
		
		if( !areEquivalent( selectionTable, actionTable ) ) {
			return ItemSimilarity.DIFFERENT;
		}
		
		String selectionPredicate = extractPredicateExpression( selectionXpath );
		String actionPredicate = extractPredicateExpression( actionXpath );
		
		boolean arePredicateEquivalent = areEquivalent( selectionPredicate, actionPredicate );
		
		// With isPredicateOnRecord true, a record predicate may go on against a table-only item.
		// It can then be at best CLOSE, since the predicates differ.
		if( StringUtils.isEmpty( actionPredicate ) && StringUtils.isNotEmpty( selectionPredicate ) && !isPredicateOnRecord ) {
			// if the selection has a predicate which is not a simple predicate on the record and the action menu has no predicate
			// then the action menu must not be used
			return ItemSimilarity.DIFFERENT;
		}
		
		if( StringUtils.isNotEmpty( actionPredicate ) && !arePredicateEquivalent ) {
			// if both the selection and the action menu have predicates but they are different
			// then the action menu must not be used
			return ItemSimilarity.DIFFERENT;
		}
		
		boolean areFirstCallDisplayEquivalent = areEquivalent(
				selectionParameters.get( UIHttpConstants.PNAME_FIRST_CALL_DISPLAY ),
				actionParameters.get( UIHttpConstants.PNAME_FIRST_CALL_DISPLAY ) );
		
		if( arePredicateEquivalent && areFirstCallDisplayEquivalent ) {
			return ItemSimilarity.SAME;
		}
		
		if( isForDefaultService ) {
			return ItemSimilarity.CLOSE;
		}

		return ItemSimilarity.DIFFERENT;
  }
	
	private static String extractPredicateExpression( String aXpath ) {
		
	  if( aXpath == null ) {
		  return null;
		}
		
	  return XPathExpressionUtils.extractPredicateExpression( aXpath ); // XPATH
  }
	
	private static String extractTablePathExpression( String aXpath ) {
		
	  if( aXpath == null ) {
		  return null;
		}
		
	  return XPathExpressionUtils.extractTablePathExpression( aXpath );
  }
	
	/**
	 * Null and empty count as the same value; otherwise the comparison is exact and
	 * case-sensitive. For example, (null, "") is true, ("a", null) is false and ("A", "a") is
	 * false.
	 */
	private static boolean areEquivalent( String aString1, String aString2 ) {
		if( StringUtils.isEmpty( aString1 ) ) {
			return StringUtils.isEmpty( aString2 );
		}
		
		return aString1.equals( aString2 );
	}
  
  // ================================================================

  /**
   * Service to compute the <b>default</b>
   *  Dataspace for a Selection.
   * 
   * <p>
   * If the technical dataspace id is given, that dataspace is returned
   * when it exists and is not hidden for the user.
   * </p>
   * <p>
   * If no dataspace id is given, the user last working dataspace is used,
   * when it exists and is not hidden for the user.
   * </p>
   * <p>
   * Otherwise the requested dataspace is returned unchanged.
   * </p>
   * 
   * @param aRequiredSelection Dataspace requested
   * 
   * @return The default Dataspace, if any.
   */
  @POST
  @javax.ws.rs.Path("/default/dataspace")
  @Consumes( { MediaType.APPLICATION_JSON })
  @Produces( { MediaType.APPLICATION_JSON })
  public DefaultSelectionForDataspaceDTO getDefaultSelectionForDataspace(
      DefaultSelectionForDataspaceDTO aRequiredSelection) {
    DefaultSelectionForDataspaceDTO result = new DefaultSelectionForDataspaceDTO();
    // The requested key is echoed back when no allowed dataspace is found.
    result.dataspace = aRequiredSelection.dataspace;
    AdaptationHome dataspace = getDefaultDataspace(aRequiredSelection.dataspace);
    if(dataspace == null) {
      return result;
    }
    result.dataspace = dataspace.getKey().format();
    return result;
  }

  /**
   * Service to compute the <b>default</b>
   * Dataspace, Dataset and node for a Selection.
   * 
   * <p>
   * A valid dataspace is chosen (see getDefaultSelectionForDataspace), 
   * then the dataset:
   * <ul>
   * <li>the requested dataset if it is in the chosen dataspace and is expandable for the user</li>
   * <li>otherwise, if no requested dataset applies or the fallback is requested,
   * the only readable root dataset of the dataspace, if there is exactly one</li>
   * </ul>
   * Finally, the starting node is computed by:
   * <ul>
   * <li>the steps given, if they lead to a node that is not hidden</li>
   * <li>then the only root node of the required category, if there is exactly one</li>
   * </ul>
   * </p>
   * 
   * @param aRequiredSelection Selection requested
   * 
   * @return The default Selection, if any.
   */
  @POST
  @javax.ws.rs.Path("/default/data")
  @Consumes( { MediaType.APPLICATION_JSON })
  @Produces( { MediaType.APPLICATION_JSON })
  public DefaultSelectionForDataDTO getDefaultSelectionForData(
      DefaultSelectionForDataRequestDTO aRequiredSelection) {
    DefaultSelectionForDataDTO result = new DefaultSelectionForDataDTO();
    result.nodeCategory = aRequiredSelection.nodeCategory;
    result.dataspace = aRequiredSelection.dataspace;
    DspDataspace dataspace = getDefaultDataspace(aRequiredSelection.dataspace);
    if(dataspace == null) {
      return result;
    }
    result.dataspace = dataspace.getKey().format();
    result.dataset = aRequiredSelection.dataset;
    // Compared as strings. The requested dataset applies only when the chosen dataspace's
    // formatted key equals the requested key text exactly. When the last working dataspace was
    // used, the dataset starts from the single-root-dataset default.
    String dataset = result.dataspace.equals(aRequiredSelection.dataspace)?aRequiredSelection.dataset:null;
    Adaptation adaptation = getDefaultDataset(dataspace,dataset);
    // The fallback applies only when a named dataset was tried and rejected. Clearing
    // result.dataset keeps the rejected name out of the response.
    if(adaptation == null && dataset != null) {
      if(Boolean.TRUE.equals(aRequiredSelection.fallbackToDefaultDatasetIfNotFound)) {
        result.dataset = null;
        dataset = null;
        adaptation = getDefaultDataset(dataspace,dataset);
      }
    }
    if(adaptation == null) {
      return result;
    }
    result.dataset = adaptation.getAdaptationName().getStringName();
    
    // no node is computed for a dataset with severe errors
    if(adaptation.hasSevereError()) {
      return result;
    }
    
    // Requested steps apply only to the dataset that was requested. For a substituted dataset, the
    // node comes from its root nodes.
    String[] steps = result.dataset.equals(aRequiredSelection.dataset)?aRequiredSelection.steps:null;
    steps = getDefaultDatasetNode(adaptation,aRequiredSelection.nodeCategory,steps);
    if(steps == null) {
      return result;
    }
    result.steps = steps;
    return result;
  }

  // ================================================================  


  @SuppressWarnings("restriction")
  private DspDataspace getDefaultDataspace(String aDataspaceKey) {
    SessionImpl session = (SessionImpl)getSession();
    // A null key means the user's last working dataspace; an empty string still goes through the
    // parse. Both paths reject a dataspace whose access permission is hidden.
    if(aDataspaceKey != null) {
      HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
      return getDataspaceIfAllowed(dataspaceKey);
    }
    
    else {
      return UserAdvancedDataContextImpl.getLastWorkingHome(session)
          .map((HomeKey hk) -> getDataspaceIfAllowed(hk))
          .orElse(null);
    }
  }

private DspDataspace getDataspaceIfAllowed(HomeKey aHomeKey) {
  DspDataspace dataspace = getRepository().lookupHome(aHomeKey);
  if(dataspace != null) {
    SessionImpl session = (SessionImpl)getSession();
    AcfPermissionsManager permissions = session.getPermissionsManager();
    com.valbenia.service.AccessPermission permission = permissions.getDataspacePermissions(dataspace).access();
    if(!permission.isHidden()) {
      return dataspace;
    }
  }
  return null;
}

  @SuppressWarnings("restriction")
  private Adaptation getDefaultDataset(DspDataspace aDataspace, String aRequestedDatasetName) {
    // A named dataset is returned only if it exists and is expandable for the user. No fallback is
    // tried here; the caller decides. Without a name, a dataspace with zero or several readable
    // root datasets gives null.
    if(aRequestedDatasetName != null) {
      AdaptationName name = RESTParamHelper.getDatasetName(aRequestedDatasetName);
      Adaptation adaptation = aDataspace.findAdaptationOrNull(name);
      if(adaptation != null) {
        SessionImpl session = (SessionImpl)getSession();
        AcfPermissionsManager permissionManager = session.getPermissionsManager();
        AcfDatasetPermissions datasetPermissions = permissionManager.getDatasetPermissions(adaptation);
        if(datasetPermissions.isExpandable()) {
          return adaptation;
        }
      }
      return null;
    }
    List<DstDataset> rootDatasets = DstBridge.findAllRootReadableDatasetsForUser(aDataspace, getSession(), null);
    if(rootDatasets.size()==1) {
      return rootDatasets.get(0).getAdaptation();
    }
    return null;
  }
  
  @SuppressWarnings("restriction")
  private String[] getDefaultDatasetNode(Adaptation aDataset,String nodeCategory,String[] aRequestedNode) {
    // The steps are appended to the root path, so an empty array addresses the root. A missing or
    // hidden node falls through to the root node rule below.
    if(aRequestedNode != null) {
      com.valbenia.schema.Path nodePath = com.valbenia.schema.Path.ROOT;
      for(String name : aRequestedNode) {
        nodePath = nodePath.add(name);
      }
      SchemaNode node = aDataset.getSchemaNode().getNode(nodePath);
      if(node != null) {
        SessionImpl session = (SessionImpl)getSession();
        AcfPermissionsManager permissions = session.getPermissionsManager();
        AcfDatasetPermissions datasetPermissions = permissions.getDatasetPermissions(aDataset);
        if(!datasetPermissions.getNodePermission(node).isHidden()) {
          Step[] steps = node.getPathInAdaptation().getSteps();
          String[] result = new String[steps.length];
          for(int i = 0; i < steps.length; i++) {
            result[i] = steps[i].format();
          }
          return result;
        }
      }
    }
    CfContent cfInstance = AdaptationBridge.toCfContent(aDataset);
    DatasetStructureService structureService = new DatasetStructureService(this.getSessionContext());
    List<DatasetSchemaNode> rootNodes = structureService.getRootNode(cfInstance.getHome().getKey().format(), cfInstance.getAdaptationName().getStringName(), nodeCategory, false);
    if(rootNodes.size() == 1) {
      // The first character of pathInDataset is dropped before splitting, so "/root/T" gives
      // {"root", "T"}. Zero or several root nodes of the category give null.
      return rootNodes.get(0).pathInDataset.substring(1).split("/");
    }
    return null;
  }
  
  /**
   * Get the info on the selection.
   *  
   * @param aRequest The selection provided.
   * 
   * @return The info on each selection part (dataspace or dataset); a part the user
   *         has no permission on is flagged as not allowed and has no label.
   */
  @POST
  @javax.ws.rs.Path("/info")
  @Consumes( { MediaType.APPLICATION_JSON })
  @Produces( { MediaType.APPLICATION_JSON })
  public InfoResponseDTO getInfo(InfoRequestDTO aRequest) {
    SessionImpl session = (SessionImpl)getSession();
    SessionPermissionsImpl permissions = session.getPermissions();
    DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
    InfoResponseDTO result = new InfoResponseDTO();
    // Stays null unless the key parses and names an existing dataspace. The dataset part depends
    // on it.
    DspDataspace dataspace = null;
    if (StringUtils.isNotEmpty(aRequest.dataspaceKey)) {
      InfoResponseDTO.DataspaceInfoDTO dataspaceInfo = new InfoResponseDTO.DataspaceInfoDTO();
      result.dataspace = dataspaceInfo;
      dataspaceInfo.key = aRequest.dataspaceKey;
      // Denied until the dataspace is found and is not hidden. A key that fails to parse keeps
      // this state, with the key echoed back.
      dataspaceInfo.isAllowed = false;
      
      try {
        HomeKey dataspaceKey = HomeKey.parse(aRequest.dataspaceKey);
        dataspace = getRepository().lookupHome(dataspaceKey);
        if (dataspace != null) {
          com.valbenia.service.AccessPermission perm = permissions.getHomeAccessPermission(dataspace);
          if (!perm.isHidden()) {
            dataspaceInfo.isAllowed = true;
            dataspaceInfo.label = new LabelDescriptionDto();
            dataspaceInfo.label.label = displayPolicy.getAdaptationHomeLabelOrName(dataspace);
            dataspaceInfo.label.description = displayPolicy.getAdaptationHomeDescription(dataspace);
            dataspaceInfo.allowedDatasetOperations = getAllowedDatasetOperations(dataspace, permissions);
          }
        }
      }
      catch (IllegalArgumentException e) {
        // bad user input
      }
    }
    
    // Dataset info is built only for a dataspace that exists. For an existing but hidden
    // dataspace, it is returned as denied, without looking up the dataset.
    if ((result.dataspace != null) && (dataspace != null) && StringUtils.isNotEmpty(aRequest.datasetName)) {
      InfoResponseDTO.DatasetInfoDTO datasetInfoDTO = new InfoResponseDTO.DatasetInfoDTO();
      result.dataset = datasetInfoDTO;
      datasetInfoDTO.name = aRequest.datasetName;
      datasetInfoDTO.isAllowed = false;
      
      if (result.dataspace.isAllowed) {
        AdaptationName datasetName = AdaptationName.forName(aRequest.datasetName);
        Adaptation dataset = dataspace.findAdaptationOrNull(datasetName);
        if (dataset != null) {
          com.valbenia.service.AccessPermission perm = permissions.getAdaptationAccessPermission(dataset);
          if (!perm.isHidden()) {
            datasetInfoDTO.isAllowed = true;
            datasetInfoDTO.label = new LabelDescriptionDto();
            datasetInfoDTO.label.label = displayPolicy.getAdaptationLabelOrName(dataset);
            datasetInfoDTO.label.description = displayPolicy.getAdaptationDescription(dataset);
          }
        }
      }
    }
    
    return result;
  }

  private OperationsOnDatasetDTO getAllowedDatasetOperations( DspDataspace dataspace, SessionPermissionsImpl permissions) {
    
    OperationsOnDatasetDTO operationsAllowed = new OperationsOnDatasetDTO();
    // Both flags start false, so the DTO never carries null. Selection is allowed when the user
    // has at least one root dataset in the dataspace.
    operationsAllowed.isSelectionAllowed = Boolean.FALSE;
    operationsAllowed.isCreationAllowed = Boolean.FALSE;
    
    // selection
    if(!DstBridge.findAllRootDatasetsForUser(dataspace, getSession(), null).isEmpty()){
      operationsAllowed.isSelectionAllowed = Boolean.TRUE;
    }
    
    // creation
    if(permissions.getHomeActionPermissionToCreateRootInstance(dataspace).isEnabled()){
      operationsAllowed.isCreationAllowed = Boolean.TRUE;
    }
    
    return operationsAllowed;
  }
  
  // Tool classes
  
  private abstract static class ItemSearchResult {
  	/**
  	 * A closed set of three outcomes. match calls exactly one of the callbacks, passing the found
  	 * item in the two found cases.
  	 */
  	static ItemSearchResult foundExact( PpvActionMenuItem aResult ) {
  		return new FoundExact( aResult );
  	}
  	static ItemSearchResult foundClose( PpvActionMenuItem aResult ) {
  		return new FoundClose( aResult );
  	}
  
  	static ItemSearchResult notFound() {
  		return new NotFound();
  	}
  	
  	public abstract < R > R match( Function< PpvActionMenuItem, R > aFoundExact, 
  			                           Function< PpvActionMenuItem, R > aFoundClose,
  			                           Supplier< R > aNotFound );
  
  	// ================================================================
  	
  	private static final class FoundExact extends ItemSearchResult {
  		private final PpvActionMenuItem result;
  		
  		private FoundExact( PpvActionMenuItem aResult ) {
  			result = aResult;
  		}
  
  		@Override
  		public < R > R match( Function< PpvActionMenuItem, R > aFoundExact,
  				                  Function< PpvActionMenuItem, R > aFoundClose,
  				                  Supplier< R > aNotFound ) {
  			return aFoundExact.apply( result );
  		}
  	}
  	
  	// ================================================================
  	
  	private static final class FoundClose extends ItemSearchResult {
  		private final PpvActionMenuItem result;
  		
  		private FoundClose( PpvActionMenuItem aResult ) {
  			result = aResult;
  		}
  		
  		@Override
  		public < R > R match( Function< PpvActionMenuItem, R > aFoundExact,
  				                  Function< PpvActionMenuItem, R > aFoundClose,
  				                  Supplier< R > aNotFound ) {
  			return aFoundClose.apply( result );
  		}
  	}
  	
  	// ================================================================
  	
  	private static final class NotFound extends ItemSearchResult {
  		private NotFound() {
  		}
  
  		@Override
  		public < R > R match( Function< PpvActionMenuItem, R > aFoundExact,
  				                  Function< PpvActionMenuItem, R > aFoundClose,
  				                  Supplier< R > aNotFound ) {
  			return aNotFound.get();
  		}
  	}
  }
  
	/**
	 * SAME ends the search at once, CLOSE keeps the item as a candidate, and DIFFERENT skips it.
	 */
	private enum ItemSimilarity {
		SAME,
		CLOSE,
		DIFFERENT;
	}
	
}
