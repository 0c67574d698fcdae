/*
 * Login and password body, shared by token creation and backed-up user listing.
 */
package com.valbenia.x.ui.rest.authentication.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"login","password"})
public final class Authenticate {
    public String login;
    public String password;
}
