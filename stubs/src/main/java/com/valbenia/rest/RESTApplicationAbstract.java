// Stand-in for the host's REST application base: Jersey resources, token sign-in, session context per request.
package com.valbenia.rest;

import com.onwbp.adaptation.AuthenticationMethod;
import com.onwbp.adaptation.CacheResources;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.RootSessionImpl;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.HttpUtils;
import com.onwbp.boot.LogFacade;
import com.onwbp.boot.Settings;
import com.onwbp.boot.VM;
import com.valbenia.device.DeviceBuiltin;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.util.LogLevelForFamily;
import com.valbenia.rest.util.URIInfoUtility;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.token.TokenData;
import com.valbenia.token.TokenRepository;

import java.security.Principal;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.ExceptionMapper;

import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.process.internal.RequestScoped;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;

public abstract class RESTApplicationAbstract extends ResourceConfig
{
	public static final String LOG_LEVEL_PROPERTY = "service.log.level.status.family";

	protected RESTApplicationAbstract(final Consumer<Cfg> aConfigurator)
	{
		aConfigurator.accept(new Cfg());
		// An error without an entity stays empty instead of becoming the container's error page.
		property(ServerProperties.RESPONSE_SET_STATUS_OVER_SEND_ERROR, Boolean.TRUE);
		register(new AbstractBinder()
		{
			@Override
			protected void configure()
			{
				bindFactory(SessionContextFactory.class).to(SessionContext.class).in(RequestScoped.class);
			}
		});
		register(TokenAuthenticationFilter.class);
		register(ResponseLogFilter.class);
		register(LocalizedExceptionMapper.class);
		register(WebApplicationExceptionMapper.class);
	}

	public final class Cfg
	{
		/** Registers the resources of these packages and of their sub-packages. */
		public void addPackages(final Package... somePackages)
		{
			for (final Package aPackage : somePackages)
				packages(true, aPackage.getName());
		}

		public void addProperties(final Map<String, Object> someProperties)
		{
			RESTApplicationAbstract.this.addProperties(someProperties);
		}
	}

	/**
	 * The session of the request's token, anonymous without a valid one. Its locale is the user's
	 * preferred one, else the request's (Accept-Language), else the default.
	 */
	static SessionContext createSessionContext(final HttpServletRequest aRequest)
	{
		final CfRepository repository = (CfRepository) VM.getDefaultRepository();
		final Locale requestLocale = aRequest.getHeader("Accept-Language") == null ? Locale.forLanguageTag(Settings.get("locale.default", "en")) : aRequest.getLocale();
		final TokenData token = TokenRepository.getTokenRepository(repository).getToken(HttpUtils.Header.getTokenIdAuthorization(aRequest));
		SessionImpl session = null;
		if (token != null)
		{
			final Locale userLocale = repository.getFromCacheResourcesOrNull(CacheResources::getUserPreferences).getUserLocale(token.getUserReference());
			session = new RootSessionImpl(repository, token.getUserReference(), userLocale != null ? userLocale : requestLocale);
		}
		final SessionContext context = new SessionContext(repository, session, requestLocale, new URIInfoUtility(aRequest));
		final String userAgent = aRequest.getHeader("User-Agent");
		if (userAgent != null && userAgent.contains("Mobi"))
			context.setClientDevice(DeviceBuiltin.MOBILE.getId());
		return context;
	}

	public static final class SessionContextFactory implements Supplier<SessionContext>
	{
		@Inject
		private javax.inject.Provider<HttpServletRequest> request;

		@Override
		public SessionContext get()
		{
			return createSessionContext(this.request.get());
		}
	}

	/**
	 * Signs in the request's token with the TOKEN scheme; answers 401 to a method without
	 * {@link AnonymousAccessEnabled} when the request has no valid token.
	 */
	public static final class TokenAuthenticationFilter implements ContainerRequestFilter
	{
		@Context
		private ResourceInfo resourceInfo;

		@Context
		private HttpServletRequest request;

		@Override
		public void filter(final ContainerRequestContext aContext)
		{
			final Session session = createSessionContext(this.request).getSessionOrNull();
			if (session != null)
				aContext.setSecurityContext(new TokenSecurityContext(session.getUserReference(), aContext.getSecurityContext().isSecure()));
			else if (this.resourceInfo.getResourceMethod() != null && !this.resourceInfo.getResourceMethod().isAnnotationPresent(AnonymousAccessEnabled.class))
				aContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).header("WWW-Authenticate", "Token").build());
		}
	}

	private static final class TokenSecurityContext implements SecurityContext
	{
		private final UserReference user;
		private final boolean isSecure;

		TokenSecurityContext(final UserReference aUser, final boolean isSecure)
		{
			this.user = aUser;
			this.isSecure = isSecure;
		}

		@Override
		public Principal getUserPrincipal()
		{
			return this.user::getUserId;
		}

		@Override
		public boolean isUserInRole(final String aRole)
		{
			return false;
		}

		@Override
		public boolean isSecure()
		{
			return this.isSecure;
		}

		@Override
		public String getAuthenticationScheme()
		{
			return AuthenticationMethod.TOKEN.name();
		}
	}

	/** Logs each response at the level that the application's property gives its status, else at info level. */
	public static final class ResponseLogFilter implements ContainerResponseFilter
	{
		@Context
		private Configuration configuration;

		@Override
		public void filter(final ContainerRequestContext aRequest, final ContainerResponseContext aResponse)
		{
			final Object rule = this.configuration.getProperty(LOG_LEVEL_PROPERTY);
			final LogFacade.Level level = rule instanceof LogLevelForFamily ? ((LogLevelForFamily) rule).apply(aResponse.getStatusInfo().getFamily(), aResponse.getStatus()) : null;
			VM.log.log(level == null ? LogFacade.Level.INFO_LEVEL : level, aRequest.getMethod() + " /" + aRequest.getUriInfo().getPath() + " -> " + aResponse.getStatus());
		}
	}

	/** Writes the message of a REST exception that has no entity of its own. */
	public static final class WebApplicationExceptionMapper implements ExceptionMapper<WebApplicationException>
	{
		@Override
		public Response toResponse(final WebApplicationException anException)
		{
			final Response response = anException.getResponse();
			if (response.hasEntity() || anException.getMessage() == null)
				return response;
			return Response.fromResponse(response).type(MediaType.TEXT_PLAIN_TYPE.withCharset(VM.ENCODING)).entity(anException.getMessage()).build();
		}
	}

	/** Writes the message of a LocalizedException in the locale of the request's session. */
	public static final class LocalizedExceptionMapper implements ExceptionMapper<LocalizedException>
	{
		@Context
		private HttpServletRequest request;

		@Override
		public Response toResponse(final LocalizedException anException)
		{
			final Response.ResponseBuilder response = Response.status(anException.getResponse().getStatus());
			if (anException.getUserMessage() == null)
				return response.build();
			return response.type(MediaType.TEXT_PLAIN_TYPE.withCharset(VM.ENCODING)).entity(anException.getUserMessage().formatMessage(createSessionContext(this.request).getLocale())).build();
		}
	}
}
