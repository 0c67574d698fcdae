// Stand-in for the host's token repository: tokens of a repository, in memory, until revoked.
package com.valbenia.token;

import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.text.UserMessage;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.Repository;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.SessionHelper;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DdeUserHelper;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.PasswordMustChangeException;
import com.valbenia.service.directory.RestrictedAccessException;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public final class TokenRepository
{
	private static final Map<Repository, TokenRepository> REPOSITORIES = new WeakHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Repository repository;
	private final Map<String, TokenData> tokens = new ConcurrentHashMap<>();

	private TokenRepository(final Repository aRepository)
	{
		this.repository = aRepository;
	}

	public static synchronized TokenRepository getTokenRepository(final Repository aRepository)
	{
		return REPOSITORIES.computeIfAbsent(aRepository, TokenRepository::new);
	}

	/**
	 * A token for the user that the login and password authenticate, else null. Throws when the user
	 * must change the password first (if checked), or when the interface is closed to this user.
	 */
	public String createToken(final String aLogin, final String aPassword, final TokenType aType, final boolean isPasswordChangeChecked, final HttpServletRequest aRequest)
	{
		final DirectoryDefault directory = DirectoryDefault.getInstance(this.repository);
		final UserReference user = directory.authenticateUserFromLoginPassword(aLogin, aPassword);
		if (user == null)
			return null;
		if (isPasswordChangeChecked && DdeUserHelper.lookupUser(user, directory).isPasswordChangeRequired())
			throw new PasswordMustChangeException();
		checkAccess(directory, user);
		return register(user, HttpUtils.getIpAdressAsString(aRequest));
	}

	/** A token that acts as a user whom the authenticated user backs up, else null. */
	public String createBackedUpUserToken(final String aLogin, final String aPassword, final String aBackedUpUserLogin, final HttpServletRequest aRequest)
	{
		final DirectoryDefault directory = DirectoryDefault.getInstance(this.repository);
		final UserReference user = directory.authenticateUserFromLoginPassword(aLogin, aPassword);
		final UserReference backedUpUser = UserReference.forUser(aBackedUpUserLogin);
		if (user == null || !directory.getBackedUpUsers(user).contains(backedUpUser))
			return null;
		checkAccess(directory, user);
		return register(backedUpUser, HttpUtils.getIpAdressAsString(aRequest));
	}

	/** A new token for the user of the request's own valid token, else null. */
	public String createToken(final HttpServletRequest aRequest, final TokenType aType)
	{
		final String tokenId = HttpUtils.Header.getTokenIdAuthorization(aRequest);
		final TokenData current = tokenId == null ? null : getToken(tokenId);
		return current == null ? null : register(current.getUserReference(), HttpUtils.getIpAdressAsString(aRequest));
	}

	/** The session of a valid token, else null. */
	public Session createSession(final String aTokenId, final boolean isFromUI, final Map<String, String> someInitialParameters, final HttpServletRequest aRequest)
	{
		final TokenData token = getToken(aTokenId);
		return token == null ? null : SessionImpl.createSession(token.getUserReference(), (CfRepository) this.repository);
	}

	public TokenData getToken(final String aTokenId)
	{
		return aTokenId == null ? null : this.tokens.get(aTokenId);
	}

	public void revokeToken(final String aTokenId)
	{
		this.tokens.remove(aTokenId);
	}

	/** A closed interface is open to administrators only. */
	private void checkAccess(final DirectoryDefault aDirectory, final UserReference aUser)
	{
		if (SessionHelper.isOpenUserInterface(this.repository) || aDirectory.isUserInRole(aUser, Profile.ADMINISTRATOR))
			return;
		final String closeMessage = SessionHelper.getCloseMessageUserInterface(this.repository);
		throw new RestrictedAccessException(closeMessage == null || closeMessage.isEmpty() ? UiMessages.get_UIUnavailable_DefaultMessage() : UserMessage.createInfo(closeMessage));
	}

	private String register(final UserReference aUser, final String anIpAddress)
	{
		final byte[] secret = new byte[24];
		RANDOM.nextBytes(secret);
		final String token = HexFormat.of().formatHex(secret);
		this.tokens.put(token, new TokenData(token.substring(0, 8), aUser, anIpAddress));
		return token;
	}
}
