/*
 * Reply body for the UI lock check: the open flag, then the close message.
 */
package com.valbenia.x.ui.rest.authentication.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"status","closeMessage"})
public final class ApplicationLocking {
    public Boolean status;
    public String  closeMessage;
}
