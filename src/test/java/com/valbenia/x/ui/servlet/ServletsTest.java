/*
 * Tests the UI servlets. While the licence is refused, UI page requests are redirected to the
 * server root. RegisterServlet registers the sidebar service only while the sidebar.enabled
 * property is not "false". initRegisterServlet runs RegisterServlet's init again with a minimal
 * ServletConfig on the test web app's context, so the registration can be redone after the
 * property changes. The finally block runs it once more without the property, so the other tests
 * see the registry as it was at start-up.
 */
package com.valbenia.x.ui.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.base.repository.ModuleName;
import com.valbenia.module.UIModuleRegistry;
import com.valbenia.x.ui.WebAppTest;
import com.valbenia.x.ui.rest.sidebar.SidebarInformationDeclaration;

import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;

class ServletsTest extends WebAppTest
{
	@Test
	void uiPageRedirectsToTheServletUrlWhileTheLicenceIsRefused() throws Exception
	{
		for (final String path : new String[] { "/", "/key/abc", "/rescue" })
		{
			final HttpResponse<String> response = get(path, null);
			assertEquals(302, response.statusCode(), path);
			// The expected Location is baseUrl with CONTEXT_PATH cut from its end, followed by
			// "/", which is the root of the server rather than of the web app.
			assertEquals(baseUrl.substring(0, baseUrl.length() - CONTEXT_PATH.length()) + "/", response.headers().firstValue("Location").orElse(null), path);
		}
	}

	@Test
	void registrationAddsTheSidebarServiceOnlyWhenTheSidebarIsEnabled() throws Exception
	{
		// The module version is given as the version followed by the build in parentheses.
		assertEquals("6.1.0 (6.1.0-0042)", UIModuleRegistry.getModuleVersion(ModuleName.NEW_UI_NAME));
		assertTrue(UIModuleRegistry.getUserServices().containsKey(SidebarInformationDeclaration.SERVICE_KEY));
		try
		{
			System.setProperty("sidebar.enabled", "false");
			initRegisterServlet();
			// Registering again with the sidebar disabled removes the service, so registration
			// replaces the user services rather than only adding to them.
			assertFalse(UIModuleRegistry.getUserServices().containsKey(SidebarInformationDeclaration.SERVICE_KEY));
		}
		finally
		{
			System.clearProperty("sidebar.enabled");
			// Runs again after clearing the property, so the sidebar service is back for the other
			// tests, as the check below confirms.
			initRegisterServlet();
		}
		assertTrue(UIModuleRegistry.getUserServices().containsKey(SidebarInformationDeclaration.SERVICE_KEY));
	}

	private static void initRegisterServlet() throws Exception
	{
		// The config gives the servlet a name and the test web app's context, and no init
		// parameters.
		new RegisterServlet().init(new ServletConfig()
		{
			@Override
			public String getServletName()
			{
				return "RegisterServlet";
			}

			@Override
			public ServletContext getServletContext()
			{
				return webApp.getServletContext();
			}

			@Override
			public String getInitParameter(final String aName)
			{
				return null;
			}

			@Override
			public Enumeration<String> getInitParameterNames()
			{
				return Collections.emptyEnumeration();
			}
		});
	}
}
