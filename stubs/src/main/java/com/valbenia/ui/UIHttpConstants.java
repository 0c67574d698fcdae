// Stand-in for the host's names of the user interface's HTTP parameters.
package com.valbenia.ui;

public final class UIHttpConstants
{
	public static final String PNAME_BRANCH = "branch";
	public static final String PNAME_INSTANCE = "instance";
	public static final String PNAME_XPATH = "xpath";
	public static final String PNAME_SERVICE = "service";
	public static final String PNAME_HRIPATH = "hierarchyPath";
	public static final String PNAME_CONTENT_TYPE = "contentType";
	public static final String PNAME_FIRST_CALL_DISPLAY = "firstCallDisplay";
	public static final String PNAME_VIEWPUBLICATION = "viewPublication";
	public static final String PNAME_VERSION = "version";
	public static final String PNAME_TRACKING_INFO = "trackingInfo";
	public static final String PNAME_COMPARE_FILTER = "compareFilter";
	public static final String PNAME_SCOPE = "scope";
	public static final String PNAME_REDIRECT = "redirect";
	public static final String PNAME_VIEW_FEATURES = "viewFeatures";
	public static final String PNAME_RECORD_FEATURES = "recordFeatures";
	public static final String PNAME_DATASET_FEATURES = "datasetFeatures";
	public static final String PNAME_WORKFLOW_VIEW = "workflowView";
	public static final String PNAME_START_WORKITEM = "startWorkItem";
	public static final String PNAME_THEME = "theme";
	public static final String COMPARE_PREFIX = "compare.";
}
