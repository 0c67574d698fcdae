/*
 * Carries a single date-time pattern string for JSON output.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "pattern" })
public final class DateTimeBean {
    public String pattern;
}
