/*
 * Serves the HTML page that boots the browser UI, for GET only. doGet first checks the license,
 * then takes an optional storage key from the path. It sets no-cache headers before generatePage
 * writes anything. generatePage derives its URLs from the request's URL configuration and writes
 * head tags, a RequireJS config, JavaScript error handlers, a start() function and a cleanup()
 * function wired to body load and unload. Rejected requests go through generateError, which ends
 * the response with sendError instead of a page.
 */
package com.valbenia.x.ui.servlet;

import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.repository.ModuleName;
import com.onwbp.base.text.UserMessage;
import com.onwbp.boot.For;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.onwbp.core.session.UIRequestInfo;
import com.onwbp.core.session.UserSession_urlConfiguration;
import com.onwbp.front.Dispatcher;
import com.onwbp.front.InitialNewUIPage;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.i18n.UserMessages;
import com.valbenia.token.TokenRepository;
import com.valbenia.token.TokenType;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.userservice.ReactServiceHelper;
import com.valbenia.x.ui.internal.CacheConstants;
import com.valbenia.x.ui.rest.perspective.internal.PerspectiveServiceHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.json.JsonObject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

/**
 * Servlet to display the "new UI"
 *
 */
public final class UIServlet extends HttpServlet
{


	// ------------------------------------------------------------------------
	// attributes
	// ------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the Content-Type header, its meta tag and the charset meta tag, so the declared
	 * encodings always agree.
	 */
	private static final String CHARSET = VM.ENCODING;
	private static final String FORMAT = "text/html";
	private static final String CONTENT_TYPE = FORMAT + "; charset=" + CHARSET;

	// ------------------------------------------------------------------------
	// overridden methods
	// ------------------------------------------------------------------------
	@Override
	protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException
	{
		// An invalid license ends the request with a redirect before any page or storage-key
		// handling.
		if(!VM.productLicenseManager.isValid())
		{
			aResponse.sendRedirect(getURIForLicenseWizard(aRequest));
			return;
		}

		String storageKey = null;
		// Only requests on the storage-key servlet path need a key. On that path a missing or
		// malformed key gives 404 with no message, and other paths go on with a null key.
		if(aRequest.getServletPath().equals(InitialNewUIPage.STORAGE_KEY_PATH))
		{
			storageKey = parseStorageKey(aRequest.getPathInfo());
			if(storageKey == null)
			{
				generateError(aRequest, aResponse, Response.Status.NOT_FOUND.getStatusCode(), null);
				return;
			}
		}

		// Headers and content type must be set before generatePage calls getWriter, or the charset
		// would not apply to the writer.
		setResponseHeader(aResponse);
		generatePage(aRequest, aResponse, storageKey);
	}

	// ------------------------------------------------------------------------
	// private methods
	// ------------------------------------------------------------------------
	private void setResponseHeader(HttpServletResponse aResponse)
	{
		aResponse.setHeader("Cache-Control", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		aResponse.setHeader("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		aResponse.setHeader("Cache", "no store"); //$NON-NLS-1$ //$NON-NLS-2$
		// An Expires value of -1 is written as a date in the past, so the page is treated as
		// already stale.
		aResponse.setDateHeader("Expires", -1); //$NON-NLS-1$
		aResponse.setContentType(CONTENT_TYPE);
	}

	private void generatePage(HttpServletRequest aRequest, HttpServletResponse aResponse, String aStorageKey) throws IOException
	{
		// Rescue mode depends only on the path-info prefix. A null path info means normal mode.
		final boolean isRescueMode = aRequest.getPathInfo() != null && aRequest.getPathInfo().startsWith(InitialNewUIPage.RESCUE_MODE_PATH);
		// A rescue-mode request is refused with 403 when the property disables it, before any URL
		// or token work is done.
		if(isRescueMode && !VM.properties.isEndUserRescueModeEnabled())
		{
			generateError(aRequest, aResponse, Response.Status.FORBIDDEN.getStatusCode(), UserMessages.get_Failure_013_Activation_RescueMode_Disabled(null));
			return;
		}

		final UIRequestInfo requestInfo = new UIRequestInfo(aRequest, VM.getDefaultRepository(), isRescueMode);
		final boolean isSecureMode = requestInfo.isSecureMode();

		// A secure-mode request gets 403 when the platform does not provide HTTPS, since every URL
		// below would use the HTTPS servlet root.
		if(isSecureMode && !VM.resourceLocator.isPlatformProvidingHttps())
		{
			generateError(aRequest, aResponse, Response.Status.FORBIDDEN.getStatusCode(), UserMessages.get_Failture_014_Https_Support_Disabled());
			return;
		}

		String authorization = null;
		// parseBoolean yields false for a missing parameter, so a token is created only when the
		// parameter is literally "true", ignoring case.
		boolean isResume = Boolean.parseBoolean(aRequest.getParameter(Dispatcher.IsResumeParameterName));
		if(isResume)
		{
			final TokenRepository tokenRepository = TokenRepository.getTokenRepository(VM.getDefaultRepository());
			String token = tokenRepository.createToken(aRequest, TokenType.UI);
			// A null token means the repository refused the request. The page is then replaced by
			// a 400 instead of booting without authorization.
			if(token == null)
			{
				generateError(aRequest, aResponse, Response.Status.BAD_REQUEST.getStatusCode(), UserMessages.get_Failure_023_Request_Rejected(null));
				return;
			}

			authorization = HttpUtils.Header.buildTokenAuthorization(token);
		}

		final UserSession_urlConfiguration urlConfiguration = requestInfo.getInterfaceConfiguration().getUrlConfiguration();

		// Servlet root
		String serverRootUrl = (isSecureMode ? urlConfiguration.getServletHttps().getUrlRoot() : urlConfiguration.getServletHttp().getUrlRoot()) + "/";
		String modulesPublicPathPrefix = VM.resourceLocator.getModulesPublicPathPrefix();
		if(modulesPublicPathPrefix != null)
		{
			serverRootUrl += modulesPublicPathPrefix;
		}

		// URL for the base element
		String baseUrl = urlConfiguration.getServletUrlString(isSecureMode);

		// URL for ressources
		String ressourceRoot = urlConfiguration.getExternalResourceUrlString(isSecureMode);
		final String newUiModuleRootPath = ModuleName.NEW_UI_NAME.resolve().getWebPublicPath();
		// The resource root plus the new-UI module's public path and a trailing slash is the base
		// for all css, js and images URLs below.
		String uiRessourceRoot = ressourceRoot + newUiModuleRootPath + "/";

		String legacyUrl = urlConfiguration.getServletUrlString(isSecureMode);

		boolean isInternalDevelopment = VM.dev.isInternalDevelopmentEnvironment();
		// Bundled unless running in the internal development environment with the system property
		// set exactly to "true". Outside internal development it is always bundled, whatever the
		// property says.
		boolean bundled = isInternalDevelopment == false || System.getProperty("ebx.internal.ui.notbundled") == null || System.getProperty("ebx.internal.ui.notbundled").equals("true") == false;

		Locale locale = aRequest.getLocale();
		String errorTitle = EndUserCommonMessages.get_Ui_Error_Title().formatMessage(locale);
		final PrintWriter out = aResponse.getWriter();
		out.println("<!DOCTYPE html>");
		out.println("<html>");
		out.println("<head>");
		out.println("<title>" + PerspectiveServiceHelper.getWindowName(locale) + "</title>");
		out.println("<base href=\"" + baseUrl + "\" />");
		out.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />");
		out.println("<meta http-equiv=\"Pragma\" content=\"no-cache\" />");
		out.println("<meta http-equiv=\"Cache\" content=\"no store\" />");
		out.println("<meta http-equiv=\"Expires\" content=\"-1\" />");
		out.println("<meta http-equiv=\"Content-Type\" content=\"" + CONTENT_TYPE + "\" />");
		out.println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">");
		out.println("<meta name=\"description\" content=\"" + _ProductInfo.getProductName(For.UI) + "\" />");
		out.println("<meta name=\"format\" content=\"" + FORMAT + "\" />");
		out.println("<meta name=\"charset\" content=\"" + CHARSET + "\" />");
		out.println("<meta name=\"copyright\" content=\"" + _ProductInfo.getCopyrightTextStatement() + "\" />");
		out.println("<meta name=\"robots\" content=\"noindex,nofollow\" />");

		// The favicon and every static resource get the version parameter appended, so each new
		// version changes the URL.
		String favIconURL = PerspectiveServiceHelper.getPerspectiveURLFavIcon(ManagerHomeSpec.INSTANCE.getStringName(), uiRessourceRoot);
		out.println("<link rel=\"icon\" href=\"" + favIconURL + "?" + CacheConstants.getVersionParameter() + "\"/>");
		out.println("<link rel=\"shortcut icon\" href=\"" + favIconURL + "?" + CacheConstants.getVersionParameter() + "\"/>");
		String themeVersion = CacheConstants.THEME_PARAM_NAME + PerspectiveServiceHelper.getPerspectiveThemeVersion(ManagerHomeSpec.INSTANCE);
		// Internal development loads three separate stylesheets; otherwise a single global
		// stylesheet is used.
		if(isInternalDevelopment)
		{
			out.println("<link rel=\"stylesheet\" href=\"" + uiRessourceRoot + "css" + "/pikaday.css?" + CacheConstants.getVersionParameter() + "\"/>");
			out.println("<link rel=\"stylesheet\" href=\"" + uiRessourceRoot + "css" + "/font-awesome.min.css?" + CacheConstants.getVersionParameter() + "\"/>");
			out.println("<link rel=\"stylesheet\" href=\"" + uiRessourceRoot + "css" + "/tib-cloud-nav-bar.min.css?" + CacheConstants.getVersionParameter() + "\"/>");
		}
		else
		{
			out.println("<link rel=\"stylesheet\" href=\"" + uiRessourceRoot + "css" + "/ebx-global.css?" + CacheConstants.getVersionParameter() + "\"/>");
		}
		String uiServletUrlString = urlConfiguration.getUIServletUrlString(isSecureMode);
		// Drops one trailing slash so the appended "/rest/theme/..." path does not start with a
		// double slash. The trimmed value is also passed to bootstrap later.
		if(uiServletUrlString.endsWith("/"))
		{
			uiServletUrlString = uiServletUrlString.substring(0, uiServletUrlString.length() - 1);
		}
		// In normal mode the parameter is empty and the theme URL simply ends with "&".
		String rescueModeParam = isRescueMode ? "rescueMode=true" : "";
		out.println("<link id=\"ebx-theme-url\" rel=\"stylesheet\" href=\"" + uiServletUrlString + "/rest/theme/v1/default?" + themeVersion + "&" + CacheConstants.getVersionParameter() + "&"
				+ rescueModeParam + "\"/>");

		out.println("<script type=\"text/javaScript\" src=\"" + uiRessourceRoot + "js" + "/lib/compat.js?" + CacheConstants.getVersionParameter() + "\"></script>");
		out.println("<script type=\"text/javaScript\" src=\"" + ressourceRoot + ModuleName.MANAGER_NAME.resolve().getWebPublicPath() + "/www" + "/common/jscripts/ebx_frame.js?"
				+ CacheConstants.getVersionParameter() + "\"></script>");
		// This check is the same VM flag that is later passed to bootstrap.
		if(VM.isCloudTIBCO())
		{
			out.println("<script type=\"text/javascript\" src=\"" + uiRessourceRoot + "js" + "/lib/globalNavbar.js?" + CacheConstants.getVersionParameter() + "\"></script>");
		}

		out.println("<script>");
		if(isRescueMode)
		{
			out.println("var isRescueMode = true;");
		}

		// The config is assigned to a global require variable before require.js loads, which is
		// how RequireJS picks up a preset configuration.
		final JsonObject configObject = ReactServiceHelper.getRequireConfig(ressourceRoot);
		out.print("var require = ");
		out.print(configObject.toString());
		out.println(";");
		out.println("</script>");
		out.println("<script src=\"" + uiRessourceRoot + "js" + "/lib/require.js?" + CacheConstants.getVersionParameter() + "\"></script>");
		out.println("<script>");

		// define logging helper
		out.println("function logError(message, err) {");
		out.println("if(err.message) {");
		out.println("console.error(message + ' ' + err.message);");
		out.println("if(err.stack) {");
		out.println("console.error(err.stack);");
		out.println("}");
		out.println("}");
		out.println("else {");
		out.println("console.error(message + err);");
		out.println("}");
		out.println("}");

		// define fatal error helper
		out.println("function displayErrorPage() {");
		out.println("var errorPage =");
		out.println("'<div class=\"_ebx-bootstrap_error-page\">'");
		out.println("+'<div class=\"_ebx-bootstrap_error-page_header\">'");
		out.println("+'<div class=\"_ebx-bootstrap_page_header_brand\"><img src=\"" + uiRessourceRoot + "images" + "/ebx-logo-white.svg?" + CacheConstants.getVersionParameter() + "\"/></div>'");
		out.println("+'</div>'");
		out.println("+'<div class=\"_ebx-bootstrap_error-page_workspace\">'");
		out.println("+'<h2>" + errorTitle + "</h2>'");
		out.print("+'<pre>");
		// The localized text sits inside a single-quoted JavaScript literal, so its quotes are
		// escaped to keep the literal closed.
		String errorMessage = EndUserCommonMessages.get_Ui_Error_Requirejs().formatMessage(locale).replace("'", "\\'");
		out.print(errorMessage);
		out.println("</pre>'");
		out.println("+'</div>'");
		out.println("+'</div>';");
		out.println("document.getElementById(\"_ebx-root\").innerHTML = errorPage;");
		out.println("}");

		// define requirejs error handler
		out.println("requirejs.onError = function (err) {");
		out.println("logError(\"RequireJS reported error:\", err);");
		out.println("displayErrorPage();");
		out.println("};");

		// define javascript error handler
		out.println("window.onerror = function (message, source, lineno, colno, error) {");
		out.println("if(error) {");
		out.println("logError(\"Unhandled error:\", error);");
		out.println("}");
		out.println("else {");
		out.println("console.error(\"Unhandled error '\" + message + \"' in '\" + source + \"' at line \" + lineno + \" and column \" + colno + \".\");");
		out.println("}");
		out.println("displayErrorPage();");
		out.println("};");

		// define promise rejection handler
		out.println("window.onunhandledrejection = function (err) {");
		out.println("logError(\"Unhandled promise rejection. Reason:\", err.reason);");
		out.println("displayErrorPage();");
		out.println("};");

		// define start() method
		out.println("function start() {");
		out.println("require(['lib/core'], function() {");
		// The require calls nest so that each module loads only after the previous one. The
		// closing lines after bootstrap must mirror this, closing the ebx-global level only when
		// bundled.
		if(bundled)
		{
			if(isInternalDevelopment)
			{
				out.println("require(['dist/ebx-global'], function() {");
			}
			else
			{
				out.println("require(['ebx-global'], function() {");
			}
		}

		out.println("require(['ebx/app/bootstrap'],function(bootstrap){");

		String uiServletPathString = urlConfiguration.getUIServletPathString(isSecureMode);
		// Strips one leading and one trailing slash. For example "/ui/" becomes "ui", and the
		// context path becomes "/ui" or "/ui" plus the storage-key path, a slash and the escaped
		// key.
		if(uiServletPathString.startsWith("/"))
		{
			uiServletPathString = uiServletPathString.substring(1);
		}
		if(uiServletPathString.endsWith("/"))
		{
			uiServletPathString = uiServletPathString.substring(0, uiServletPathString.length() - 1);
		}
		String uiServletContextPath;
		if(aStorageKey != null)
		{
			// The key comes from the request path, so it is escaped before being placed inside the
			// quoted bootstrap argument and the cleanup prefix.
			uiServletContextPath = "/" + uiServletPathString + InitialNewUIPage.STORAGE_KEY_PATH + "/" + escapeForJsString(aStorageKey);
		}
		else
		{
			uiServletContextPath = "/" + uiServletPathString;
		}
		// bootstrap receives the server root, resource root, context path, servlet URL, trimmed UI
		// servlet URL, authorization headers, the cloud flag and the token header. That last
		// argument is undefined unless a resume token was created.
		out.println(
				"bootstrap(" + "\"" + serverRootUrl + "\", " + "\"" + uiRessourceRoot + "\", " + "\"" + uiServletContextPath + "\", " + "\"" + legacyUrl + "\", " + "\"" + uiServletUrlString + "\", "
						+ ReactServiceHelper.getAuthorizationHeadersAsJs() + ", " + VM.isCloudTIBCO() + ", " + (authorization == null ? "undefined" : "\"" + authorization + "\"") + ");");
		out.println(" }" + ");"); // require ebx/app/bootstrap
		if(bundled)
		{
			out.println(" }" + ");"); // require ebx-global
		}
		out.println(" }" + ");"); // require lib/core

		out.println("}"); // end function start

		// define cleanUp() method
		out.println("function cleanup() {");
		// With a storage key, cleanup removes every sessionStorage entry whose key begins with the
		// key prefix plus the context path. Keys are collected first and removed afterwards,
		// because removing inside the index loop would shift later indices.
		if(aStorageKey != null)
		{
			out.println("var rootPrefix = \"" + InitialNewUIPage.KEY_PREFIX + uiServletContextPath + "\";");
			out.println("var keys = [];");
			out.println("var st = window.sessionStorage;");
			out.println("var len = st.length;");
			out.println("var i, key;");
			out.println("for(i = 0; i < len; ++i) {");
			out.println("key = st.key(i);");
			out.println("if((key != null) && (key.substring(0, rootPrefix.length)) === rootPrefix) {");
			out.println("keys.push(key);");
			out.println("}");
			out.println("}");
			out.println("keys.forEach(function (key) {");
			out.println("window.sessionStorage.removeItem(key);");
			out.println("});");
		}
		out.println("}"); // end function cleanup

		out.println("</script>");
		out.println("</head>");
		// start() runs only once the page has loaded, which is when the _ebx-root element it
		// renders into exists. cleanup() runs on unload.
		out.println("<body onload=\"start()\" onunload=\"cleanup()\">");
		out.println("<div class=\"_ebx-root\" id=\"_ebx-root\">");
		out.println("<div class=\"_ebx-bootstrap_page\">");
		out.println("<div class=\"_ebx-bootstrap_page_workspace_no_header\">" + "&nbsp;</div>");
		out.println("</div>");
		out.println("</div>");
		out.println("</body>");
		out.println("</html>");
	}

	/**
	 * The locale is used only to format a message. With a null message sendError sends the bare
	 * status code.
	 */
	private void generateError(HttpServletRequest aRequest, HttpServletResponse aResponse, int aHttpCode, UserMessage anErrorMessage) throws IOException
	{
		final Locale locale = aRequest.getLocale();
		if(anErrorMessage == null)
		{
			aResponse.sendError(aHttpCode);
		}
		else
		{
			aResponse.sendError(aHttpCode, anErrorMessage.formatMessage(locale));
		}
	}

	@SuppressWarnings("deprecation")
	private String getURIForLicenseWizard(HttpServletRequest aRequest)
	{
		final UIRequestInfo requestInfo = new UIRequestInfo(aRequest, VM.getDefaultRepository(), false);
		boolean isSecureMode = requestInfo.isSecureMode();

		final UserSession_urlConfiguration urlConfiguration = requestInfo.getInterfaceConfiguration().getUrlConfiguration();
		return urlConfiguration.getServletUrlString(isSecureMode);
	}

	/**
	 * Returns the first path segment, or null if the segment is empty or the path is null, empty
	 * or does not start with "/".
	 */
	private static String parseStorageKey(String aPathInfo)
	{
		if(StringUtils.isEmpty(aPathInfo) || aPathInfo.charAt(0) != '/')
		{
			return null;
		}

		// Examples: "/abc/def" finds the slash at 4 and returns "abc". "/abc" has no second slash
		// and returns "abc". "/" returns null, and "//x" finds a slash at 1 and returns null.
		int pos = aPathInfo.indexOf("/", 1);
		if(pos < 0)
		{
			return aPathInfo.length() > 1 ? aPathInfo.substring(1) : null;
		}

		if(pos < 2)
		{
			return null;
		}

		return aPathInfo.substring(1, pos);
	}

	/**
	 * Escapes a value for use inside a JavaScript string literal within an HTML script block;
	 * the literal evaluates back to the original value.
	 */
	private static String escapeForJsString(String aValue)
	{
		StringBuilder builder = new StringBuilder(aValue.length());
		for(int i = 0; i < aValue.length(); i++)
		{
			char c = aValue.charAt(i);
			if(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' || c == '/')
			{
				builder.append(c);
			}
			else
			{
				builder.append(String.format("\\u%04x", (int) c));
			}
		}
		return builder.toString();
	}
}
