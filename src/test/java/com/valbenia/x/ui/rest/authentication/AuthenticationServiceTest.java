/*
 * Tests the authentication REST service end to end through WebAppTest: token creation and
 * revocation, the application lock driven by system properties, backed-up users, password change
 * and the password reminder. The users alice, bob and admin must already exist, each with their
 * login as password. The tests add dave, carol and erin through addUser. Tests that set system
 * properties clear them in finally, because the server runs in the same JVM and later tests would
 * otherwise see them.
 */
package com.valbenia.x.ui.rest.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onwbp.base.service.MailMessage;
import com.onwbp.boot.VM;
import com.valbenia.x.ui.WebAppTest;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class AuthenticationServiceTest extends WebAppTest
{
	private static final String ROOT = "/rest/authentication/v1";

	/**
	 * Sends no token; the credentials travel only in the JSON body, unescaped.
	 */
	private static HttpResponse<String> create(final String aLogin, final String aPassword) throws Exception
	{
		return post(ROOT + "/token/create", "{\"login\":\"" + aLogin + "\",\"password\":\"" + aPassword + "\"}", null);
	}

	@Test
	void createTokenSignsInAndRefusesBadCredentials() throws Exception
	{
		final HttpResponse<String> response = create("alice", "alice");
		assertEquals(200, response.statusCode());
		assertNotNull(field(response.body(), "accessToken"));
		assertEquals("Authorization", field(response.body(), "headerName"));
		// An empty login and a wrong password both get 401.
		assertEquals(401, create("", "alice").statusCode());
		assertEquals(401, create("alice", "wrong").statusCode());
		addUser("dave", "passwordMustChange", "true");
		// With passwordMustChange set, even the right password gets 422 instead of a token.
		assertEquals(422, create("dave", "dave").statusCode());
	}

	@Test
	void revokeRefusesTheTokenAfterwardsAndIsHarmlessWithoutOne() throws Exception
	{
		final String token = signIn("alice", "alice");
		assertEquals(204, post(ROOT + "/token/revoke", null, token).statusCode());
		// Any endpoint that needs a token serves as the check; the revoked token is refused there
		// with 401.
		assertEquals(401, post("/rest/log/v1/log", "{\"logs\":[]}", token).statusCode());
		// Revoking with no token at all still answers 204.
		assertEquals(204, post(ROOT + "/token/revoke", null, null).statusCode());
	}

	@Test
	void applicationLockingFollowsTheSettingsAndClosesTheInterfaceToUsers() throws Exception
	{
		final HttpResponse<String> open = post(ROOT + "/applicationLocking", null, null);
		// With neither property set, the application is open and the default close message is
		// still returned.
		assertEquals("{\"status\":true,\"closeMessage\":\"The application is closed for maintenance. Please try again later.\"}", open.body());
		try
		{
			System.setProperty("ui.open", "false");
			System.setProperty("ui.closeMessage", "Back at noon");
			assertEquals("{\"status\":false,\"closeMessage\":\"Back at noon\"}", post(ROOT + "/applicationLocking", null, null).body());
			final HttpResponse<String> refused = create("alice", "alice");
			// While the application is closed, alice is refused with 503 but admin still signs in.
			assertEquals(503, refused.statusCode());
			assertEquals(200, create("admin", "admin").statusCode());
		}
		finally
		{
			System.clearProperty("ui.open");
			System.clearProperty("ui.closeMessage");
		}
	}

	@Test
	void backedUpUsersComeFromTheDirectoryAndTheirTokenActsAsThem() throws Exception
	{
		// alice backs up only bob; admin backs up nobody and gets 204 with no body; an empty login
		// is refused with 401.
		assertEquals("[\"bob\"]", post(ROOT + "/getBackedUpUsers", "{\"login\":\"alice\",\"password\":\"alice\"}", null).body());
		assertEquals(204, post(ROOT + "/getBackedUpUsers", "{\"login\":\"admin\",\"password\":\"admin\"}", null).statusCode());
		assertEquals(401, post(ROOT + "/getBackedUpUsers", "{\"login\":\"\",\"password\":\"x\"}", null).statusCode());
		final HttpResponse<String> asBob = post(ROOT + "/token/connectAsBackedUpUser", "{\"login\":\"alice\",\"password\":\"alice\",\"backedUpUserLogin\":\"bob\"}", null);
		assertEquals(200, asBob.statusCode());
		// Connecting as a user whom alice does not back up is refused with 401.
		assertEquals(401, post(ROOT + "/token/connectAsBackedUpUser", "{\"login\":\"alice\",\"password\":\"alice\",\"backedUpUserLogin\":\"admin\"}", null).statusCode());
	}

	@Test
	void changePasswordReplacesTheOldOne() throws Exception
	{
		addUser("carol");
		final String change = ROOT + "/token/changePassword";
		// A new password equal to the old one, or one that differs from its confirmation, gets
		// 422; a wrong current password gets 401.
		assertEquals(422, post(change, "{\"login\":\"carol\",\"password\":\"carol\",\"passwordNew\":\"carol\",\"passwordConfirm\":\"carol\"}", null).statusCode());
		assertEquals(422, post(change, "{\"login\":\"carol\",\"password\":\"carol\",\"passwordNew\":\"new1\",\"passwordConfirm\":\"new2\"}", null).statusCode());
		assertEquals(401, post(change, "{\"login\":\"carol\",\"password\":\"bad\",\"passwordNew\":\"new1\",\"passwordConfirm\":\"new1\"}", null).statusCode());
		assertEquals(200, post(change, "{\"login\":\"carol\",\"password\":\"carol\",\"passwordNew\":\"new1\",\"passwordConfirm\":\"new1\"}", null).statusCode());
		// After the change only the new password works.
		assertEquals(401, create("carol", "carol").statusCode());
		assertEquals(200, create("carol", "new1").statusCode());
	}

	@Test
	void reminderTellsTheAdministratorsOrSendsANewPassword() throws Exception
	{
		addUser("erin", "email", "erin@example.org");
		final List<MailMessage> outbox = VM.mailManager.getOutbox();
		final String remind = ROOT + "/identifiers/reminder";
		int sent = outbox.size();
		// The address is matched regardless of case, so ERIN still finds erin. By default the mail
		// goes to the administrators and names the login in bold.
		final String adminCalled = post(remind, "{\"value\":\"ERIN@example.org\"}", null).body();
		assertEquals(sent + 1, outbox.size());
		assertEquals(List.of("admin@example.org"), outbox.get(sent).getMailRecipientsTO());
		assertTrue(outbox.get(sent).getMailBodyText().contains("<b>erin</b>"));
		// An unknown address gets the same answer but sends no mail, so the answer does not reveal
		// whether the address is known.
		assertEquals(adminCalled, post(remind, "{\"value\":\"nobody@example.org\"}", null).body());
		assertEquals(sent + 1, outbox.size());
		try
		{
			System.setProperty("directory.passwordRemind", "true");
			// sent is read again so that the new mail is found at its own index.
			sent = outbox.size();
			post(remind, "{\"value\":\"erin@example.org\"}", null);
			assertEquals(List.of("erin@example.org"), outbox.get(sent).getMailRecipientsTO());
			final Matcher password = Pattern.compile("new password is <b>(\\w+)</b>").matcher(outbox.get(sent).getMailBodyText());
			assertTrue(password.find());
			assertEquals(401, create("erin", "erin").statusCode());
			// The mailed password replaces the old one and is accepted, but the account must
			// change it, hence 422 rather than 200.
			assertEquals(422, create("erin", password.group(1)).statusCode());
		}
		finally
		{
			System.clearProperty("directory.passwordRemind");
		}
	}
}
