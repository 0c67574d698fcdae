// Stand-in for the host's helper of the React front end: cache parameters and the RequireJS configuration.
package com.valbenia.userservice;

import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.boot._ProductInfo;

import javax.json.Json;
import javax.json.JsonObject;

public final class ReactServiceHelper
{
	public static final String THEME_PARAM_NAME = "themeVersion=";

	public static String getVersionParameter()
	{
		return "v=" + _ProductInfo.getProductBuildNumber();
	}

	public static JsonObject getRequireConfig(final String aResourceRoot)
	{
		return Json.createObjectBuilder()
				.add("baseUrl", aResourceRoot + ModuleName.NEW_UI_NAME.resolve().getWebPublicPath() + "/js")
				.add("urlArgs", getVersionParameter())
				.build();
	}

	/** A JavaScript array of the request headers that carry the authorization. */
	public static String getAuthorizationHeadersAsJs()
	{
		return "[\"" + HttpUtils.Header.EBX_AUTH + "\"]";
	}
}
