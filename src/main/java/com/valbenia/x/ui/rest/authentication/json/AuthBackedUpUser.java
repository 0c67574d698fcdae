/*
 * Request body for logging in with one's own credentials as the named backed-up user.
 */
package com.valbenia.x.ui.rest.authentication.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"login","password","backedUpUserLogin"})
public final class AuthBackedUpUser {
    public String login;
    public String password;
    public String backedUpUserLogin;
}
