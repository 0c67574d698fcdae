/*
 * Exposes anonymous JSON POST endpoints under /authentication/v1 for UI sign-in: issuing and
 * revoking tokens, listing backed-up users and logging in as one, changing a password, reminding
 * logins, and reporting whether the UI is locked. Token endpoints go through the TokenRepository
 * of the current repository, then publish a login or auth-failed event through the session
 * publisher via the two private fire helpers. changePassword checks the old credentials, saves the
 * new password through a system session, then reuses createTokenInternal, so a successful change
 * returns a fresh token just like a normal login. The injected servlet request supplies the client
 * IP and authorization header.
 */
package com.valbenia.x.ui.rest.authentication;

import com.onwbp.adaptation.AuthenticationMethod;
import com.onwbp.adaptation.EvbSessionPublisher;
import com.onwbp.adaptation.RootSessionImpl;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionLayer;
import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.text.UserMessageBridge;
import com.onwbp.base.text.UserMessageRef;
import com.onwbp.boot.VM;
import com.valbenia.dataservices.connector.RepositoryFacade;
import com.valbenia.dataservices.rest.auth.v1.DrvTokenOutputDTO;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.i18n.manager.ManagerSchemaMessages;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.Repository;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.UnprocessableEntityException;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.service.ProcedureResult;
import com.valbenia.service.ProgrammaticService;
import com.valbenia.service.SessionHelper;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DdeUserHelper;
import com.valbenia.service.directory.DdeUserProcedureToSave;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;
import com.valbenia.service.directory.PasswordMustChangeException;
import com.valbenia.service.directory.RestrictedAccessException;
import com.valbenia.token.TokenData;
import com.valbenia.token.TokenRepository;
import com.valbenia.token.TokenType;
import com.valbenia.x.ui.login.LoginReminder;
import com.valbenia.x.ui.rest.authentication.json.ApplicationLocking;
import com.valbenia.x.ui.rest.authentication.json.AuthBackedUpUser;
import com.valbenia.x.ui.rest.authentication.json.AuthChangePassword;
import com.valbenia.x.ui.rest.authentication.json.Authenticate;
import com.valbenia.x.ui.rest.authentication.json.Email;
import com.valbenia.x.ui.rest.authentication.json.Status;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.ServiceUnavailableException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/authentication/v1")
public final class AuthenticationService extends AbstractServiceWithSessionContext
{
    /**
     * Injected per request by JAX-RS; it is handed to token creation, and the failure events read
     * the client IP address from it.
     */
    @Context
    private HttpServletRequest request;

    @Path("/identifiers/reminder")
    @POST
    @Produces( MediaType.APPLICATION_JSON )
    @Consumes( MediaType.APPLICATION_JSON )
    @AnonymousAccessEnabled
    public final Status remindIdentifiers(Email email)
    {
        // The reminder is bound to the caller's session context and returns a message reference,
        // which is rendered raw in the caller's locale into the Status reply.
        LoginReminder reminder = new LoginReminder(getSessionContext());
        UserMessageRef aMessage = reminder.emailLogin(email.value);
        Status aStatus = new Status();
        aStatus.message = UserMessageBridge.lookupRawString(aMessage, getLocale());
        return aStatus;
    }
    
    @Path("/token/create")
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @POST
    @AnonymousAccessEnabled
    public final DrvTokenOutputDTO createToken(Authenticate auth) 
    {
        // A missing login is rejected before anything is logged or looked up; the password is not
        // checked at this point.
        if (StringUtils.isEmpty(auth.login)) 
            throw new NotAuthorizedException("Missing login.");
        
        VM.log.frontEndInfo("Trying to authenticate from login password. login [ "+auth.login+" ]");
        return this.createTokenInternal(auth);
    }

    /**
     * Shared by createToken and changePassword: it creates a UI token, treats an empty result as
     * bad credentials, and publishes a success or failure event before returning. startMillis is
     * taken first so that the login event carries the time the attempt began.
     */
    private DrvTokenOutputDTO createTokenInternal(Authenticate auth) {
        long startMillis = System.currentTimeMillis();

        TokenRepository tokenRepository = TokenRepository.getTokenRepository(getRepository());
        String token;
        try {
        	token = tokenRepository.createToken(auth.login, auth.password, TokenType.UI, true, this.request);
        } catch (PasswordMustChangeException e) {
        	// A required password change is answered with 422 and no message, and unlike the other
        	// failures no auth-failed event is fired.
        	throw new UnprocessableEntityException();
        }
        catch (RestrictedAccessException e) {
            // Restricted access is recorded as an auth failure and answered with 503 carrying the
            // user message formatted in the caller's locale.
            fireEventCreationFailed(auth.login, HttpUtils.getIpAdressAsString(request));
            String message = e.getUserMessage().formatMessage(this.getLocale());
            throw new ServiceUnavailableException(message);
        }
        final boolean sucess = !StringUtils.isEmpty(token); // if we don't have a success, it's bad authentication.
        
        if(sucess)
            fireEventCreationSuccess( tokenRepository, token, startMillis);
        else {
            fireEventCreationFailed(auth.login, HttpUtils.getIpAdressAsString(request));
            throw new NotAuthorizedException("User " + auth.login + " not authorized.");
        }
        
        return new DrvTokenOutputDTO(token, HttpUtils.Header.EBX_AUTH);	}
    
    @Path("/applicationLocking")
    @Produces( MediaType.APPLICATION_JSON )
    @POST
    @AnonymousAccessEnabled
    public final ApplicationLocking getApplicationLocking() 
    {
        // The repository comes from the RepositoryFacade singleton instead of getRepository(), so
        // this check does not depend on the session context.
        Repository repository = RepositoryFacade.getInstance().getRepository();
        ApplicationLocking aStatus = new ApplicationLocking();
        aStatus.status = SessionHelper.isOpenUserInterface(repository);
        aStatus.closeMessage = SessionHelper.getCloseMessageUserInterface(repository);
        // closeMessage is always filled: a blank configured message falls back to the localized
        // default text, even when status reports the UI as open.
        if(StringUtils.isEmpty(aStatus.closeMessage))
            aStatus.closeMessage = UserMessageBridge.lookupRawString(UiMessages.get_UIUnavailable_DefaultMessage(), getLocale());
        return aStatus;
    }

    @Path("/token/revoke")
    @POST
    @AnonymousAccessEnabled
    public void revokeToken() 
    {
        
        // Start time is captured before any lookup so that the logout event records when the
        // request began.
        long start = System.currentTimeMillis();
        String tokenId = HttpUtils.Header.getTokenIdAuthorization(request);
        
        // A missing authorization header or an unknown token ends the call with no error and no
        // event.
        if(StringUtils.isEmpty(tokenId)) return;
        TokenRepository tokenRepository = TokenRepository.getTokenRepository(getRepository());
        TokenData token = tokenRepository.getToken(tokenId);
        if(token == null) return;
        
        // The event source and the data for the logout event come from the TokenData fetched
        // above, so they stay available after the token is revoked.
        SessionLayer source = SessionLayer.createForUI(AuthenticationMethod.TOKEN, token.getPublicId());
        tokenRepository.revokeToken(tokenId);
        
        EvbSessionPublisher.getInstance().fireLogoutToken(token.getUserReference(), 
                                                          source, 
                                                          token.getIpAddressOnCreation(), 
                                                          start);
    }

    @Path("/getBackedUpUsers")
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @POST
    @AnonymousAccessEnabled
    public List<String> getBackedUpUsers(Authenticate anAuth)
    {
        if (StringUtils.isEmpty(anAuth.login))
            throw new NotAuthorizedException("Missing login.");

        // Credentials are checked by opening a root session; a null session gives a null response
        // body rather than a 401.
        RootSessionImpl session = (RootSessionImpl) getRepository().createSessionFromLoginPassword(anAuth.login, anAuth.password);

        if(session == null)
            return null;
        
        // Backed-up users are looked up for the login as typed, through the directory of the
        // session just opened.
        UserReference userReference = UserReference.forUser(anAuth.login);
        List<UserReference> backedUpUsers = session.getDirectory().getBackedUpUsers(userReference);
        
        // An empty list also yields null, so callers cannot tell bad credentials apart from a user
        // with no backed-up users.
        if(backedUpUsers.isEmpty())
            return null;

        // Only the user ids are returned, in the order the directory gives them.
        return backedUpUsers.stream()
                            .map(UserReference::getUserId)
                            .collect(Collectors.toList());
    }
    
    @Path("/token/connectAsBackedUpUser")
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @POST
    @AnonymousAccessEnabled
    public final DrvTokenOutputDTO connectAsBackedUpUser(AuthBackedUpUser auth) 
    {
        // Same flow as createTokenInternal, except both logins and the password go to
        // createBackedUpUserToken, and no PasswordMustChangeException case is handled here.
        long startMillis = System.currentTimeMillis();
        TokenRepository tokenRepository = TokenRepository.getTokenRepository(getRepository());
        String token;
        try {
        	token = tokenRepository.createBackedUpUserToken(auth.login, auth.password, auth.backedUpUserLogin, this.request);
        }
        catch (RestrictedAccessException e) {
            fireEventCreationFailed(auth.login, HttpUtils.getIpAdressAsString(request));
            String message = e.getUserMessage().formatMessage(this.getLocale());
            throw new ServiceUnavailableException(message);
        }
        final boolean sucess = !StringUtils.isEmpty(token); // if we don't have a success, it's bad authentication.
        
        if(sucess)
            fireEventCreationSuccess( tokenRepository, token, startMillis);
        else {
            // A restricted-access failure is logged under the caller's own login, while an empty
            // token is logged under the backed-up login.
            fireEventCreationFailed(auth.backedUpUserLogin, HttpUtils.getIpAdressAsString(request));
            throw new NotAuthorizedException("Backed up user " + auth.backedUpUserLogin + " (via " + auth.login + ") not authorized.");
        }
        
        return new DrvTokenOutputDTO(token, HttpUtils.Header.EBX_AUTH);	}
    
    @Path("/token/changePassword")
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @POST
    @AnonymousAccessEnabled
    public final DrvTokenOutputDTO changePassword(AuthChangePassword changePasswordDto) 
    {
        // the new password must differ from the old one and match its confirmation
        if (changePasswordDto.password.equals(changePasswordDto.passwordNew))
            throw new UnprocessableEntityException(ManagerSchemaMessages.get_ManagerContext_ChangePasswordConfirm_Facet_ErrorMessage());
        // Both checks use exact, case-sensitive String.equals, so a confirmation that differs only
        // in case is rejected with 422.
        if (!changePasswordDto.passwordNew.equals(changePasswordDto.passwordConfirm))
            throw new UnprocessableEntityException(ManagerSchemaMessages.get_ManagerContext_ChangePasswordConfirm_Facet_Confirm_ErrorMessage());
        
        Repository repository = getRepository();
        DirectoryDefault directoryDefault = DirectoryDefault.getInstance(repository);
        // The old password is verified against the default directory; a null reference means bad
        // credentials and gives 401.
        UserReference userReference = directoryDefault.authenticateUserFromLoginPassword(changePasswordDto.login, changePasswordDto.password);
        if (userReference == null)
            throw new NotAuthorizedException(RestExecutionMessages.get_Error_Unauthorized_AuthenticationFailed());
        DirectoryDefault.UserEntity userEntity = DdeUserHelper.lookupUser(userReference, directoryDefault);
        
        // The new password is stored with the change-required flag cleared, so the saved user no
        // longer needs a password change.
        userEntity.setPassword(changePasswordDto.passwordNew);
        userEntity.setPasswordChangeRequired(false);
        // the user is saved through a system session
        DdeUserProcedureToSave save = new DdeUserProcedureToSave(userEntity, directoryDefault);
        // The save runs on the directory's dedicated branch; a failed procedure gives 400 with the
        // change-password label as its message.
        ProgrammaticService svc = ProgrammaticService.createForSession(SessionImpl.createSessionForSystem(repository), DirectoryDefaultHomeSpec.getDedicatedBranch(repository));
        ProcedureResult result = svc.execute(save);
        if (result.hasFailed())
            throw new LocalizedException(HttpURLConnection.HTTP_BAD_REQUEST, ManagerSchemaMessages.get_ManagerContext_ChangePasswordConfirm_Label());
        
        // Logs in with the new password through createTokenInternal, so the response and events
        // match those of /token/create.
        Authenticate auth = new Authenticate();
        auth.login = changePasswordDto.login;
        auth.password = changePasswordDto.passwordNew;
        return this.createTokenInternal(auth);
    }
    
	/**
	 * Fires an auth-failed event whose UI token source has no public id, since no token exists,
	 * and whose time is taken at the moment of failure rather than at request start.
	 */
	private void fireEventCreationFailed(String aLogin 
                                       , String anIpAddress)
    {
		EvbSessionPublisher.getInstance().fireSessionAuthFailed(aLogin
				                                              ,SessionLayer.createForUI(AuthenticationMethod.TOKEN, null)
				                                              ,anIpAddress
				                                              ,System.currentTimeMillis() );
    }
	
    /**
     * Re-reads the newly created token to get its public id, user and creation IP for the login
     * event; if the lookup returns null, no event is published.
     */
    private void fireEventCreationSuccess(TokenRepository aTokenRepository
                                        ,String aToken
                                        ,long aStartMillis) 
    {        
        TokenData tokenData = aTokenRepository.getToken(aToken);

        if(tokenData == null) 
            return;
        
        SessionLayer source = SessionLayer.createForUI(AuthenticationMethod.TOKEN, tokenData.getPublicId());
        
        EvbSessionPublisher.getInstance().fireLoginToken(tokenData.getUserReference(), 
                                                         source, 
                                                         tokenData.getIpAddressOnCreation(), 
                                                         aStartMillis);
    }    
}
