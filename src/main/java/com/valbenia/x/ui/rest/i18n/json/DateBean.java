/*
 * Holds a locale's date pattern plus the year, month and day placeholder strings, which JSON-B
 * writes in the annotated order.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "pattern", "yearPlaceholder", "monthPlaceholder", "dayPlaceholder" })
public final class DateBean {
    public String pattern;
    public String yearPlaceholder;
    public String monthPlaceholder;
    public String dayPlaceholder;
}
