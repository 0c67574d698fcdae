/*
 * Builds absolute URLs into the UI, mainly permalinks, made of a base URL followed by an encoded
 * query string. getLink turns view state (dataspace, record, content type, selection, path,
 * publication, functional category) into a parameter map through getParameterMap. getPermaLink
 * then appends each entry to the base from getPermaLinkBaseURL. That base prefers a configured
 * login URL, then the directory's authentication URI, then the servlet URL, and it also carries
 * any directory-specific parameters. getLinkToWorkflow fills its own map and goes through the same
 * getPermaLink path.
 */
package com.valbenia.x.ui.rest.documentation;

import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContentType;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.misc.URLUtils;
import com.onwbp.base.schema.path.ParameterName;
import com.onwbp.core.fsm.EventName;
import com.onwbp.core.session.UIRequestInfo;
import com.onwbp.core.session.UserSession_urlConfiguration;
import com.valbenia.hierarchy.MemberPath;
import com.valbenia.instance.HomeKey;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.URLBuilder;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.service.directory.DirectoryHandlerBridge;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.workflow.WorkItemKey;
import com.valbenia.workflow.WorkflowMode;
import com.valbenia.workflow.WorkflowViewHelper;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PermaLinkHelper
{
  /**
   * Returns null when isPermaLink is false. It also returns null when every value was empty or
   * absent, because getPermaLink gives null for an empty map.
   */
  public static String getLink(UIRequestInfo requestInfo, SessionImpl aSession, EventName pressedButton, FunctionalCategory functionalCategory, HomeKey dataSpace, AdaptationReference historyRecordRef, CfContentType viewOfInstance, String selectionInCollateralRecordOrTable, MemberPath pathInDataSpace, String publicationURL, boolean isPermaLink, boolean escapeQuery)
  {
    Map<ParameterName, String> parameters = getParameterMap(functionalCategory, dataSpace, historyRecordRef, viewOfInstance, selectionInCollateralRecordOrTable, pathInDataSpace, publicationURL, isPermaLink);
    return isPermaLink ? getPermaLink(requestInfo, aSession, parameters) : null;
  }

  public String getRequestLinkEscaped(EventName anEventName, Map<ParameterName, String> parameters)
  {
    // Makes the link fit for an HTML or XML attribute. "a=1&b=2" becomes "a=1&amp;b=2".
    return getRequestLink(anEventName, parameters).replaceAll("&", "&amp;");
  }

  public final String getRequestLink(EventName anEventName, Map<ParameterName, String> parameters)
  {
    // The base comes from getRequestLink(String), which returns an empty string, so the builder
    // starts from an empty base plus the query parameters.
    URLBuilder urlBuilder = new URLBuilder(getRequestLink(anEventName.getString()));
    urlBuilder.addQueryParameters(parameters);
    return urlBuilder.format();
  }

  public final String getRequestLink(String request)
  {
    return "";
  }
  
  private static Map<ParameterName, String> getParameterMap(FunctionalCategory functionalCategory, HomeKey dataSpace, AdaptationReference historyRecordRef, CfContentType viewOfInstance, String selectionInCollateralRecordOrTable, MemberPath pathInDataSpace, String publicationURL, boolean isPermaLink)
  {
    // A HashMap, so the order of parameters in the resulting URL is not fixed.
    Map<ParameterName, String> params = new HashMap<>();

    if (pathInDataSpace != null)
    {
      addToParameterMap(UIHttpConstants.PNAME_HRIPATH, pathInDataSpace.format(), params, isPermaLink);
    }
    if (!StringUtils.isEmpty(publicationURL))
    {
      addToParameterMap(UIHttpConstants.PNAME_VIEWPUBLICATION, publicationURL, params, isPermaLink);
    }
    // Only the dataspaces functional category adds a service parameter selecting the dataspace
    // service; other categories add nothing.
    if ((functionalCategory != null) && (functionalCategory.isDataSpaces()))
    {
      addToParameterMap(UIHttpConstants.PNAME_SERVICE, ServiceKey.SELECT_DATASPACE.format(), params, isPermaLink);
    }
    if (dataSpace != null)
    {
      // A branch goes under the branch parameter and anything else under the version parameter;
      // both carry just the name.
      if (dataSpace.isBranch()) {
        addToParameterMap(UIHttpConstants.PNAME_BRANCH, dataSpace.getName(), params, isPermaLink);
      } else {
        addToParameterMap(UIHttpConstants.PNAME_VERSION, dataSpace.getName(), params, isPermaLink);
      }
    }
    if (historyRecordRef != null)
    {
      addToParameterMap(UIHttpConstants.PNAME_INSTANCE, historyRecordRef.getStringName(), params, isPermaLink);
    }
    // The values view is left out, so only other content types appear in the link.
    if ((viewOfInstance != null) && (!viewOfInstance.isValues()))
    {
      addToParameterMap(UIHttpConstants.PNAME_CONTENT_TYPE, viewOfInstance.format(), params, isPermaLink);
    }
    if (selectionInCollateralRecordOrTable != null)
    {
      addToParameterMap(UIHttpConstants.PNAME_XPATH, selectionInCollateralRecordOrTable, params, isPermaLink);
    }
    return params;
  }

  private static void addToParameterMap(String pNameString, String pValueString, Map<ParameterName, String> params, boolean isPermaLink)
  {
    // Values that StringUtils.isEmpty reports as empty add nothing, so the map never carries an
    // empty parameter value.
    if (StringUtils.isEmpty(pValueString)) {
      return;
    }
    ParameterName pName = getParameterFullName(pNameString, isPermaLink);
    params.put(pName, pValueString);
  }

  // Non-permalink parameter names are prefixed with '$'
  private static ParameterName getParameterFullName(String basicPName, boolean isPermaLink)
  {
    if (isPermaLink) {
      return ParameterName.forName(basicPName);
    }
    return ParameterName.forName('$' + basicPName);
  }

  private static String getLegacyBaseURL(UIRequestInfo requestInfo)
  {
    // Secure mode selects the secured form of the servlet URL from the interface's URL
    // configuration.
    boolean secured = requestInfo.isSecureMode();
    UserSession_urlConfiguration uc = requestInfo.getInterfaceConfiguration().getUrlConfiguration();
    return uc.getServletUrlString(secured);
  }

  private static String getPermaLink(UIRequestInfo requestInfo, SessionImpl aSession, Map<ParameterName, String> params)
  {
    // A null or empty map gives null rather than a bare base URL.
    if ((params != null) && (params.size() > 0))
    {
      StringBuilder baseURL = new StringBuilder(getPermaLinkBaseURL(requestInfo, aSession));

      Iterator<Map.Entry<ParameterName, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<ParameterName, String> entry = iterator.next();

        ParameterName pName = entry.getKey();
        String pValue = entry.getValue();

        // Names are appended as they are, while values are encoded according to their parameter
        // name.
        baseURL.append(pName.getName()).append("=").append(URLUtils.encodeAsExpected(pName, pValue));

        // An "&" goes only between entries, so there is no trailing separator. For example,
        // entries a=1 and b=2 give base + "a=1&b=2".
        if (iterator.hasNext()) {
          baseURL.append("&");
        }
      }
      return baseURL.toString();
    }
    return null;
  }

  public static String getPermaLinkBaseURL(UIRequestInfo requestInfo, SessionImpl aSession)
  {
    String userAuthenticationURL = getUserAuthenticationURL(requestInfo, aSession);

    String legacyURL = getLegacyBaseURL(requestInfo) + "?";
    // The login or authentication URL wins over the servlet URL. It gets a "?" when it has no query
    // yet and a "&" when it has one; the servlet URL always gets a "?".
    StringBuilder baseURL = new StringBuilder(userAuthenticationURL == null ? legacyURL : userAuthenticationURL.contains("?") ? userAuthenticationURL + "&" : userAuthenticationURL + "?");

    // Each directory-specific parameter is followed by "&". The returned base therefore always
    // ends in "?" or "&" and can take more parameters directly. For example, a servlet URL with
    // one extra parameter x=1 gives "servlet?x=1&".
    Map<String, String> specificParams = DirectoryHandlerBridge.getPermaLinkSpecificParameters(aSession.getRepository());

    if (specificParams != null) {
      for (Map.Entry<String, String> entry : specificParams.entrySet()) {
        String pName = entry.getKey();
        String pValue = entry.getValue();
        baseURL.append(pName).append("=").append(URLUtils.encodeAsExpected(ParameterName.forName(pName), pValue)).append("&");
      }
    }
    return baseURL.toString();
  }

  /**
   * Always builds a permalink with plain parameter names: the workflow service, then an optional
   * workflow view and an optional work item selection.
   */
  public static String getLinkToWorkflow(UIRequestInfo requestInfo, SessionImpl session, WorkItemKey aWorkItemKey, WorkflowMode aMode)
  {
    Map<ParameterName, String> params = new HashMap<>();
    params.put(getParameterFullName(UIHttpConstants.PNAME_SERVICE, true), ServiceKey.WORKFLOW.format());
    if (aMode != null) {
      params.put(getParameterFullName(UIHttpConstants.PNAME_WORKFLOW_VIEW, true), WorkflowViewHelper.getWorkflowView(aMode).format());
    }
    if (aWorkItemKey != null) {
      // The work item's XPath predicate is wrapped in brackets to form the selection value.
      params.put(getParameterFullName(UIHttpConstants.PNAME_XPATH, true), "[" + aWorkItemKey.getXPathPredicate() + "]");
    }
    // The map always holds the service entry, so this never returns null.
    return getPermaLink(requestInfo, session, params);
  }

  private static String getUserAuthenticationURL(UIRequestInfo requestInfo, SessionImpl aSession)
  {
    // A configured login URL takes priority, and only without one is the directory handler asked.
    // A null result sends the caller to the servlet URL.
    URI loginURL = requestInfo.getInterfaceConfiguration().getEntryConfiguration().getLoginURL();
    if (loginURL != null) {
      return loginURL.toString();
    }
    
    URI userAuthenticationUrl =
        DirectoryHandler.getInstance(aSession.getRepository()).getUserAuthenticationURI(aSession);

    if (userAuthenticationUrl != null)
      return userAuthenticationUrl.toString();
    return null;
  }
}
