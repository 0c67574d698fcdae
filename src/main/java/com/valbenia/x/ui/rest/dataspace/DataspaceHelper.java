/*
 * Resolves a dataspace key for REST handlers and builds the UI view of a dataspace.
 * getDataspaceWithReadOrWritePermission looks the key up in the session context's repository and
 * rejects a missing dataspace with 404 and a hidden one with 403. getDto fills the key, label,
 * description and selectability from the session's display policy and permissions manager. Both
 * methods cast the repository or session to implementation classes, so other implementations cause
 * a ClassCastException.
 */
package com.valbenia.x.ui.rest.dataspace;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.text.DisplayPolicyFactory;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.rest.InternalApplicationExceptionFactory;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.Session;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataspace.json.Dataspace;

import javax.ws.rs.core.Response;

public final class DataspaceHelper
{
  /**
   * Opens a dataspace with Read or Write permission.
   * Throws an exception in case of not existing dataspace or not allowed permission.
   * 
   * @param aDataspaceKey key
   * @param aSessionContext session context
   * @return the dataspace object
   */
  public static DspDataspace getDataspaceWithReadOrWritePermission(HomeKey aDataspaceKey,
                                                                                  SessionContext aSessionContext)
  {
    // The lookup yields null for an unknown key, which is turned into a 404 quoting the key's
    // name.
    DspDataspace adaptationHome = ((CfRepository) aSessionContext.getRepository()).lookupHome(aDataspaceKey);
    if(adaptationHome == null)
      throw InternalApplicationExceptionFactory.create(Response.Status.NOT_FOUND.getStatusCode(),
        EndUserCommonMessages.get_Rest_Dataspace_NotExist(aDataspaceKey.getName()));
    AcfPermissionsManager permissions =
      ((SessionImpl) aSessionContext.getSession()).getPermissionsManager();
    // Only the hidden access level is refused, so any other access level is returned to the
    // caller.
    if(permissions.getDataspacePermissions(adaptationHome).access().isHidden())
      throw InternalApplicationExceptionFactory.create(Response.Status.FORBIDDEN.getStatusCode(),
        EndUserCommonMessages.get_Rest_Dataspace_NotAllowed(aDataspaceKey.getName()));
    return adaptationHome;
  }
  
  public static Dataspace getDto(DspDataspace aHome,
                                 SessionContext sessionContext)
  {
    Session session = sessionContext.getSession();
    DisplayPolicyImpl displayPolicy = DisplayPolicyFactory.getPolicyForSession(session);
    displayPolicy.getAdaptationHomeLabelOrName(aHome);
    Dataspace dataspace = new Dataspace();
    dataspace.key = aHome.getKey().format();
    LabelDescriptionDto label = new LabelDescriptionDto();
    label.label = displayPolicy.getAdaptationHomeLabelOrName(aHome);
    label.description = displayPolicy.getAdaptationHomeDescription(aHome);
    dataspace.doc = label;
    AcfPermissionsManager permissions =
      ((SessionImpl) session).getPermissionsManager();
    AccessPermission dataspaceAccess =
      permissions.getDataspacePermissions(aHome).access();
    // This uses the same hidden test as the permission check above, so a dataspace marked
    // selectable here also passes getDataspaceWithReadOrWritePermission for this session.
    dataspace.canBeSelected = !dataspaceAccess.isHidden();
    return dataspace;
  }

  /**
   * The private constructor prevents instances, since the class only holds static helpers.
   */
  private DataspaceHelper()
  {
  }
}
