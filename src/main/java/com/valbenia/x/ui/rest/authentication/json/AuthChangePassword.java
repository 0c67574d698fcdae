/*
 * Request body for a password change: the login, the current password, the new password and its
 * confirmation.
 */
package com.valbenia.x.ui.rest.authentication.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"login", "password", "passwordNew", "passwordConfirm"})
public final class AuthChangePassword {
    public String login;
    public String password;
    public String passwordNew;
    public String passwordConfirm;
}
