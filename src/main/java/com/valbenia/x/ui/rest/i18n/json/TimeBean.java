/*
 * Holds a time pattern plus placeholder strings for the 24-hour and 12-hour hour, the minutes, the
 * seconds and the AM/PM marker, serialized in the annotated order.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "pattern", "hour24Placeholder", "hour12Placeholder", "minutePlaceholder", "secondPlaceholder",
        "amPmPlaceholder" })
public final class TimeBean {
    public String pattern;
    public String hour24Placeholder;
    public String hour12Placeholder;
    public String minutePlaceholder;
    public String secondPlaceholder;
    public String amPmPlaceholder;
}
