/*
 * Configures the JAX-RS application mounted under /rest. The constructor hands the base class a
 * callback that registers the resources in the package of ServiceConstants. It then adds
 * properties that turn off four authentication schemes and lower the log level for successful
 * responses.
 */
package com.valbenia.x.ui.servlet;

import com.onwbp.boot.LogFacade;
import com.onwbp.com.google.common.collect.ImmutableMap;
import com.valbenia.rest.RESTApplicationAbstract;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.rest.internal.security.AuthenticationBasic;
import com.valbenia.rest.internal.security.AuthenticationHttpRequest;
import com.valbenia.rest.internal.security.AuthenticationRestForward;
import com.valbenia.rest.internal.security.AuthenticationStandard;
import com.valbenia.rest.internal.util.LogLevelForFamily;
import com.valbenia.x.ui.rest.ServiceConstants;

import java.util.Map;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Response;

@ApplicationPath("/rest")
@Documentation("UI")
public final class RestApplication extends RESTApplicationAbstract
{
	public RestApplication()
	{
		super(cfg -> {
			// Register packages
			cfg.addPackages(ServiceConstants.class.getPackage());

			// Each scheme's key mapped to FALSE switches that scheme off. The map is immutable, so
			// all properties must be put before build().
			Map<String, Object> props = ImmutableMap.<String, Object>builder()

					// Disable these authentication schemes
					.put(AuthenticationBasic.SINGLETON.getAuthenticationSchemeKey(), Boolean.FALSE)
					.put(AuthenticationHttpRequest.SINGLETON.getAuthenticationSchemeKey(), Boolean.FALSE)
					.put(AuthenticationRestForward.SINGLETON.getAuthenticationSchemeKey(), Boolean.FALSE)
					.put(AuthenticationStandard.SINGLETON.getAuthenticationSchemeKey(), Boolean.FALSE)

					// Log successful requests at debug level only
					.put("service.log.level.status.family", (LogLevelForFamily)(aFamily, aStatusCode) -> {
						// Only the 2xx family is mapped to debug level. For example a 200 or 204
						// logs at debug, while a 404 falls through to null and gets no level from
						// this lambda.
						if(Response.Status.Family.SUCCESSFUL == aFamily)
						{
							return LogFacade.Level.DEBUG_LEVEL;
						}

						return null;
					})

					.build();

			cfg.addProperties(props);
		});
	}
}
