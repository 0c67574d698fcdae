/*
 * Serves REST endpoints under /user/v1 that describe the current user and the UI configuration,
 * and that store the user's locale, display density and pane-size preferences. getCurrentUserInfo
 * is open to anonymous callers. It combines loadApplicationConfig, resolveEntryPointsURL and the
 * session into one UserDetails payload, and it creates a UI token and session when the request was
 * not token-authenticated. The two update endpoints check in the same order: a session must exist,
 * then the repository must supply a UserPreferencesFactory. Any failed check returns a FAILED
 * ResultStatus instead of throwing. getUserProfileSettings calls isUserProfileSettingsAllowed
 * before it builds its descriptor.
 */
package com.valbenia.x.ui.rest.user;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.AuthenticationMethod;
import com.onwbp.adaptation.CacheResources;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.PrimaryKey;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.misc.LocaleUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.bean.Label;
import com.onwbp.boot.For;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.onwbp.core.session.UIRequestInfo;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.cce.cache.dataspace.RtaDataSpacesHomeSpec;
import com.valbenia.dataservices.connector.RepositoryFacade;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.Repository;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.security.SecurityContextBridge;
import com.valbenia.rest.internal.security.TokenInitialParametersParser;
import com.valbenia.rest.util.CategoryURIBuilder;
import com.valbenia.rest.util.CategoryURIBuilderAdvanced;
import com.valbenia.rest.util.ForHierarchy;
import com.valbenia.rest.util.URIBuilderForBuiltin;
import com.valbenia.rest.util.URIInfoUtility;
import com.valbenia.service.ServiceKey;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryDefaultBridge;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.service.directory.DirectoryHandlerBridge;
import com.valbenia.service.directory.DirectoryPaths;
import com.valbenia.service.directory.RestrictedAccessException;
import com.valbenia.service.preferences.UserPreferencesFactory;
import com.valbenia.service.preferences.UserPreferencesNavigationPaneSize;
import com.valbenia.token.TokenRepository;
import com.valbenia.token.TokenType;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.DisplayDensity;
import com.valbenia.ui.perspective.DisplayDensityBridge;
import com.valbenia.ui.perspective.Perspective;
import com.valbenia.ui.perspective.PerspectiveHandler;
import com.valbenia.workflow.impl.WorkflowInboxCounterCache;
import com.valbenia.workflow.impl.WorkflowRepository;
import com.valbenia.x.ui.internal.CacheConstants;
import com.valbenia.x.ui.rest.log.LogService;
import com.valbenia.x.ui.rest.perspective.internal.PerspectiveServiceHelper;
import com.valbenia.x.ui.rest.perspective.json.PerspectiveMenu;
import com.valbenia.x.ui.rest.sidebar.SidebarServiceHelper;
import com.valbenia.x.ui.rest.user.json.ApplicationConfig;
import com.valbenia.x.ui.rest.user.json.DensitySpec;
import com.valbenia.x.ui.rest.user.json.EntryPointsDTO;
import com.valbenia.x.ui.rest.user.json.SavePaneSizeContent;
import com.valbenia.x.ui.rest.user.json.ShortenedLocale;
import com.valbenia.x.ui.rest.user.json.UserDetails;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.json.bind.Jsonb;
import javax.json.bind.JsonbBuilder;
import javax.json.bind.JsonbConfig;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

@Path("/user/v1")
public final class UserService extends AbstractServiceWithSessionContext{

	/**
	 * Shared JSON binder, built once with an explicitly named provider class, that leaves out null
	 * values and writes unformatted output. Its only use is the token initial-parameters parser
	 * below.
	 */
	private static final Jsonb JSON_PARSER = JsonbBuilder.newBuilder( "com.onwbp.org.apache.johnzon.jsonb.JohnzonProvider" ).withConfig( new JsonbConfig().withNullValues( Boolean.FALSE ).withFormatting( Boolean.FALSE ) ).build();

	@Context private SecurityContext securityContext;
	@Context private SessionContext sessionContext;
	@Context private HttpServletRequest request;

	/**
	 * Built once when the class loads, with the UI product name filled in; getWelcomeMessage
	 * formats it per locale whenever no configured message can be used.
	 */
	private static final UserMessage DEFAULT_LOGIN_PAGE_WELCOME_MESSAGE = UiMessages.get_UILoginForm_Title( _ProductInfo.getProductName( For.UI ) );
	
	@GET
	@Path("/current")
	@Produces(MediaType.APPLICATION_JSON)
	@AnonymousAccessEnabled
	public UserDetails getCurrentUserInfo(){
		final UserDetails userDetails = new UserDetails();

		userDetails.applicationConfig = loadApplicationConfig(); 
		userDetails.entryPoints = resolveEntryPointsURL();
		// Starts out null so that only the anonymous branch below fills in the release state.
		userDetails.releaseState = null;
		final CfRepository repository = getRepository();
		final TokenRepository tokenRepository = TokenRepository.getTokenRepository( repository );

		final Session session;

		// A token-authenticated caller already has a session, so it is reused. For any other
		// caller, a fresh UI token is created from the request and a session is opened with it.
		if ( SecurityContextBridge.getAuthenticationMethod( this.securityContext ) == AuthenticationMethod.TOKEN ) {
			session = getSessionContext().getSessionOrNull();
		}
		else {
			String newToken;
			try {
				newToken = tokenRepository.createToken( this.request, TokenType.UI );
			}
			catch ( final RestrictedAccessException e ) {
				// When token creation is refused, the call does not fail; the user is reported as
				// anonymous.
				newToken = null;
			}

			// Initial parameters carried in a request header are decoded as JSON by the parser
			// from createTokenInitialParametersParser and are attached to the new session.
			final Map<String, String> initialParameters = HttpUtils.Header.getTokenInitialParameters( this.request, createTokenInitialParametersParser() );
			session = StringUtils.isEmpty( newToken ) ? null : tokenRepository.createSession( newToken, false, initialParameters, this.request );   
		}

		// The locale is resolved before the session branch because the help URL, the locale tag
		// and the locale list below need it whether or not a user is known.
		final Locale locale = UserServiceHelper.getUserCurrentLocale( getSessionContext() );

		// Anonymous response: identity fields are cleared and isAdministrator is forced to false.
		if ( session == null ) {
			userDetails.login = null;
			userDetails.displayName = null;
			userDetails.avatar = null;
			userDetails.releaseState = UserServiceHelper.getReleaseState();
			userDetails.isAdministrator = false;

		} 
		else {
			final UserReference user = session.getUserReference();
			userDetails.login =  user.getUserId();
			UserServiceHelper.fillInBasicDetails( userDetails, session, locale, "." );
			
			userDetails.preferences = UserServiceHelper.getUserPreferences(user, getSessionContext());
			final UserPreferencesFactory userPreferencesFactory = getUserPreferencesFactory();
			// Without a preferences factory, the density is left unset. Otherwise it is resolved
			// in order: the user's stored density, then the theme of the current perspective, then
			// the global display density in the manager theme settings.
			if(userPreferencesFactory != null) {
				final String densityStr = userPreferencesFactory.
						getDisplayDensity(user);

				// An empty stored string counts as "no preference", so the perspective fallback is
				// used.
				if(StringUtils.isNotEmpty(densityStr)) {
					userDetails.density = DisplayDensityBridge.parse(densityStr);
				}else {
					final PerspectiveHandler perspective = PerspectiveHandler.newInstance( repository, session );
					final Perspective currentPpvOrNull = perspective.getCurrentPerspective(true);
					if(currentPpvOrNull != null) {
						userDetails.density = currentPpvOrNull.getTheme().getDensity();
					}else {
						final AdaptationHome cfManagerHome = getRepository().lookupHome( ManagerHomeSpec.BRANCH );
						final CfContent colorsAndThemes = (CfContent) cfManagerHome.findAdaptationOrNull( ManagerHomeSpec.INSTANCE );
						userDetails.density = DisplayDensityBridge.parse(colorsAndThemes.getString( ThemePaths._customCSS_displayDensityPath ));
					}
				}
			}
		}
		userDetails.linkToHelp =  UserServiceHelper.getHelpURL( locale, getSessionContext() );
		userDetails.isContextualHelpEnabled = UserServiceHelper.isContextualHelpEnabled();

		userDetails.locale = locale.toLanguageTag();
		final List<ShortenedLocale> shortenedLocales = UserServiceHelper.getLocales( getSessionContext(), session );
		// An empty list leaves the field at its default, so the client gets no empty locale list.
		if ( !shortenedLocales.isEmpty() ) {
			userDetails.shortenedLocales = shortenedLocales;
		}
		userDetails.versionParameter = CacheConstants.getVersionParameter();
		
		return userDetails;
	}
	
	/**
	 * May return null when the repository cache has no user preferences factory. Every caller
	 * treats null as "cannot read or store preferences".
	 */
	private UserPreferencesFactory getUserPreferencesFactory(){
		return  this.getRepository().getFromCacheResourcesOrNull( CacheResources::getUserPreferences );
	}
  
	@GET
	@Path("/current/simple")
	@Produces(MediaType.APPLICATION_JSON)
	public UserDetails getCurrentUserSimpleInfo(){
		final UserDetails userDetails = new UserDetails();
		UserServiceHelper.fillInBasicDetails( userDetails, getSession(), getLocale(), "." );
		return userDetails;
	}
	
	/**
	 * The anonymous parser is serializable (explicit serialVersionUID). It delegates to the shared
	 * JSON_PARSER.
	 */
	private static TokenInitialParametersParser createTokenInitialParametersParser() {
		return new TokenInitialParametersParser() {
			private static final long serialVersionUID = 42;

			@SuppressWarnings("unchecked")
			@Override
			public Map<String, String > parse(final InputStream aStream ) {
				// HashMap's generic supertype is passed as the target type, so the JSON object in
				// the stream is bound to a map of string values.
				return JSON_PARSER.fromJson( aStream, HashMap.class.getGenericSuperclass() );
			}
		};
	}
	
	/**
	 * Collects client settings from the workflow repository, the server mode, the UI exit
	 * configuration, the theme settings, the directory and the product information. It reads the
	 * request, so it works only inside a request.
	 */
	private ApplicationConfig loadApplicationConfig() {
		final Repository repo = getRepository();
		final WorkflowRepository wfRepo = WorkflowRepository.getRepository(repo);

		final ApplicationConfig appConfig = new ApplicationConfig();
		appConfig.workflowInboxCounterPollingIntervalSec = wfRepo.getInboxCounterRefreshPeriodicityOnUI();
		if ( appConfig.workflowInboxCounterPollingIntervalSec == null ) {
			appConfig.workflowInboxCounterPollingIntervalSec = 5;   // fix it by default
		}
		// The interval that is finally sent comes from the workflow inbox counter cache for this
		// repository.
		appConfig.workflowInboxCounterPollingIntervalSec =WorkflowInboxCounterCache.getPollingPeriodicitySec( repo );
		appConfig.serverMode = VM.properties.getCurrentServerMode().format();

		final UIRequestInfo requestInfo = new UIRequestInfo(this.request, repo );

		appConfig.normalExitPolicyRedirection = new ApplicationConfig.RedirectionPolicy();
		appConfig.errorExitPolicyRedirection = new ApplicationConfig.RedirectionPolicy();

		// Each redirection URL is fetched separately. A malformed URI is logged and leaves that
		// url null, while the target frame name below is still filled in.
		try {
			appConfig.normalExitPolicyRedirection.url = requestInfo.getExitConfigurationNormalRedirectionAbsoluteURL();
		} catch (final URISyntaxException e) {
			VM.log.kernelError("Failed to fetch normal exit policy redirection URL.", e);
		}

		try {
			appConfig.errorExitPolicyRedirection.url = requestInfo.getExitConfigurationErrorRedirectionAbsoluteURL();
		} catch (final URISyntaxException e) {
			VM.log.kernelError("Failed to fetch error exit policy redirection URL.", e);
		}

		appConfig.normalExitPolicyRedirection.targetFrameName = requestInfo.getInterfaceConfiguration().getExitConfiguration().getNormalRedirection().getTarget();
		appConfig.errorExitPolicyRedirection.targetFrameName = requestInfo.getInterfaceConfiguration().getExitConfiguration().getErrorRedirection().getTarget();

		final Locale userLocale = UserServiceHelper.getUserCurrentLocale( getSessionContext() );
		appConfig.windowName = PerspectiveServiceHelper.getWindowName( userLocale ); 

		appConfig.logConfig = LogService.getLogConfig();

		appConfig.productName = _ProductInfo.getProductName( For.UI );

		appConfig.welcomeMessage = getWelcomeMessage( userLocale );

		appConfig.isPasswordReminderEnabled = DirectoryDefaultBridge.isPasswordReminderEnabled( repo );

		// The servlet login base URL is sent only when the directory disables the default login
		// for this request. Otherwise the field stays unset.
		if ( DirectoryHandlerBridge.isDefaultLoginDisabled(DirectoryHandler.getInstance( repo ),
				this.request, repo ) ) {
			appConfig.loginBaseURL = requestInfo.getInterfaceConfiguration().getUrlConfiguration().getServletUrlString( requestInfo.isSecureMode() );
		}

		appConfig.productVendorURL = _ProductInfo.getProductVendorURL();
		appConfig.productVendorName = _ProductInfo.getProductVendor();
		appConfig.copyrightDate = _ProductInfo.getCopyrightDateStatement();

		appConfig.isSidebarEnabled = SidebarServiceHelper.isEnabled();

		return appConfig;
	}
	
	/**
	 * Builds two absolute entry points for the client: the published view of the dataspaces
	 * hierarchy, and the root of the data v1 API. Both come from the session context's URI
	 * utility.
	 */
	private EntryPointsDTO resolveEntryPointsURL() {
		final EntryPointsDTO entries = new EntryPointsDTO();

		final URIInfoUtility uriUtils = this.sessionContext.getURIInfoUtility();

		// The builder returned for the hierarchy category is cast to ForHierarchy so that a named
		// view of a given dataset can be targeted.
		entries.dataspacesHierarchyViewURL =  ((ForHierarchy) uriUtils.createBuilderForBuiltin( CategoryURIBuilderAdvanced.getForHierarchy(), true))
				.buildForView( RtaDataSpacesHomeSpec.BRANCH, RtaDataSpacesHomeSpec.INSTANCE, RtaDataSpacesHomeSpec.PUBLISHED_VIEW_NAME).toString();

		entries.dataURL = ((URIBuilderForBuiltin.ForDataAndHistory)uriUtils.createBuilderForBuiltin( CategoryURIBuilder.DATA_V1 ))
				.build().toString();

		return entries;
	}
	
	@POST
	@Path("/update/current/locale")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ResultStatus updateUserLocale(final ShortenedLocaleSpec aShortenedLocale) {
		final ResultStatus result = new ResultStatus();
		final CfRepository repository = this.getRepository();	
		final Session session =  this.getSessionContext().getSessionOrNull();
		
		if (session == null) {
			result.value = Status.FAILED.name();
			return result;
		}
		final UserPreferencesFactory userPreferencesFactory = this.getUserPreferencesFactory(); 
		
		if(userPreferencesFactory == null) {
			result.value = Status.FAILED.name();
			return result;
		}
		// A SessionImpl is built from the caller's user reference and the repository, and the
		// preference write goes through it.
		final SessionImpl sessionImpl = SessionImpl.createSession( session.getUserReference(), repository );
		
		final Locale newLocale = LocaleUtils.parseLocale( aShortenedLocale.key );
		final List<Locale> locales = VM.getLocalization().getLocales();
		
		// The match uses Locale.equals, which compares language, country and variant. For example,
		// a parsed fr_FR is rejected when only fr is configured.
		final Locale foundLocale = locales.stream().filter(loc -> loc.equals(newLocale) ).findFirst().orElse( null );
		
		if(foundLocale == null) {
			result.value = Status.FAILED.name();
			return result;
		}
		userPreferencesFactory.setUserLocale( newLocale, session.getUserReference(), sessionImpl );
		result.value = Status.SUCCEED.name();
		
		return result;
	}
	
	@POST
	@Path("/update/current/density")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ResultStatus updateUserDensity(final DensitySpec densitySpec) {
		final ResultStatus result = new ResultStatus();
		final CfRepository repository = this.getRepository();	
		final Session session =  this.getSessionContext().getSessionOrNull();
		
		if (session == null) {
			result.value = Status.FAILED.name();
			return result;
		}
		
		final UserPreferencesFactory userPreferencesFactory = this.getUserPreferencesFactory(); 
		
		if(userPreferencesFactory == null) {
			result.value = Status.FAILED.name();
			return result;
		} 
		
		final DisplayDensity density = DisplayDensityBridge.parse(densitySpec.density);
		final SessionImpl sessionImpl = SessionImpl.createSession( session.getUserReference(), repository );
		userPreferencesFactory.setDisplayDensity(density.name(), session.getUserReference(), sessionImpl);
		result.value = Status.SUCCEED.name();
		
		return result;
	}
	
	@GET
	@Path( "/user/settings" )
	@Consumes( MediaType.APPLICATION_JSON )
	@Produces( MediaType.APPLICATION_JSON )
	public PerspectiveMenu.Service getUserProfileSettings() {  
		if ( isUserProfileSettingsAllowed()) {
			final PerspectiveMenu.Service service = new PerspectiveMenu.Service();
			service.key = ServiceKey.MY_PROFILE.format();
			service.parameters = new ArrayList<>();
			service.parameters.add( UserServiceHelper.buildBranchParameter() );
			return service;
		}
		throw new ForbiddenException();
	}    
	
	@GET
	@Path( "/user/settings/isAllowed" )
	@Consumes( MediaType.APPLICATION_JSON )
	@Produces( MediaType.APPLICATION_JSON )
	public boolean isUserProfileSettingsAllowed() {
		final SessionImpl sessionImpl = (SessionImpl) this.getSessionContext().getSessionOrNull();
		if ( sessionImpl == null ) {
			return false;
		}
		if ( !sessionImpl.isUserLoggedIn() ) {
			return false;
		}
		if ( !DirectoryHandlerBridge.isMyProfileServiceEnabled() ) {
			return false;
		}
		final AdaptationHome usersDataSpace = DirectoryDefaultHomeSpec.getDedicatedBranch( this.getRepository() );
		final Adaptation usersDataSet = usersDataSpace.findAdaptationOrNull( DirectoryDefaultHomeSpec.INSTANCE );
		if ( usersDataSet == null ) {
			return false;
		}
		final AdaptationTable usersTable = usersDataSet.getTable( DirectoryPaths._Directory_Users.getPathInSchema() );
		// The user id is parsed as a primary key, so the directory users table must be keyed by
		// user id for the lookup to succeed.
		final PrimaryKey primaryKey = PrimaryKey.parseString(sessionImpl.getUserReference().getUserId());
		final Adaptation userRecord = usersTable.lookupAdaptationByPrimaryKey(primaryKey);
		if ( userRecord == null ) {
			return false;
		}
		final Boolean selfEdition = (Boolean)usersDataSet.get( DirectoryPaths._Directory_Policy_SelfEdition );
		// A null policy value counts as disabled, the same as false.
		if (selfEdition != null && selfEdition ) {
			return true;
		}
		return false;
	}
	
	@POST
	@Path("/preferences/panelsize/data")
	@Consumes( MediaType.APPLICATION_JSON )
	public void saveDataPaneSize( final SavePaneSizeContent aContent) {
	  UserServiceHelper.savePaneSize( UserPreferencesNavigationPaneSize::setDataNavigationPaneSize, aContent,  this.getSessionContext() );
	}
	
	@POST
	@Path("/preferences/panelsize/dataspace")
	@Consumes( MediaType.APPLICATION_JSON )
	public void saveDataspacePaneSize( final SavePaneSizeContent aContent) {
		  UserServiceHelper.savePaneSize( UserPreferencesNavigationPaneSize::setDataSpaceNavigationPaneSize, aContent,  this.getSessionContext() );
	}
	
	@POST()
	@Path("/preferences/panelsize/workflow")
	@Consumes( MediaType.APPLICATION_JSON )
	public void saveWorkflowPaneSize( final SavePaneSizeContent aContent) {
		  UserServiceHelper.savePaneSize( UserPreferencesNavigationPaneSize::setWorkflowNavigationPaneSize, aContent,  this.getSessionContext() );
	}
	
	@POST
	@Path("/preferences/panelsize/perspective")
	@Consumes( MediaType.APPLICATION_JSON )
	public void saveCustomPerspectivePaneSize( final SavePaneSizeContent aContent) {
		  UserServiceHelper.savePaneSize( UserPreferencesNavigationPaneSize::setCustomPerspectiveNavigationPaneSize, aContent,  this.getSessionContext() );
	}
	

	/**
	 * Uses the welcome message configured as a label in the manager theme settings when one
	 * exists. It falls back to the default product welcome message when the settings, the value or
	 * its text for the locale is missing. Because the method is static, it fetches the repository
	 * through RepositoryFacade.
	 */
	private static String getWelcomeMessage( final Locale aLocale ) {
		final Repository repository = RepositoryFacade.getInstance().getRepository();
		UserMessage welcomeMessage = null;
		final AdaptationHome cfHome = repository.lookupHome( ManagerHomeSpec.BRANCH );
		if ( cfHome != null ) {
			final CfContent uiPreferences = (CfContent) cfHome.findAdaptationOrNull( ManagerHomeSpec.INSTANCE );
			if ( uiPreferences != null ) {
				final Object welcomeMessageObj = uiPreferences.get( ThemePaths._customCSS_welcomeMessagePath );
				if ( welcomeMessageObj != null ) {
					welcomeMessage = ((Label)welcomeMessageObj).getLabelAsUserMessage();
				}
			}
		}
		if ( welcomeMessage == null ) {
			return DEFAULT_LOGIN_PAGE_WELCOME_MESSAGE.formatMessage( aLocale );
		}
		final String welcomeMessageForCurrentLocale = welcomeMessage.formatMessage( aLocale );
		// A configured label may have no text for the requested locale; in that case the default
		// message is used instead of null.
		if ( welcomeMessageForCurrentLocale == null ) {
			return DEFAULT_LOGIN_PAGE_WELCOME_MESSAGE.formatMessage( aLocale );
		}
		return welcomeMessageForCurrentLocale;
	}
}
