/*
 * Groups the date, time, date-time, decimal and integer format beans into one JSON object, written
 * in that order.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "date", "time", "dateTime", "decimal", "integer" })
public final class I18n {
    public DateBean date;
    public TimeBean time;
    public DateTimeBean dateTime;
    public DecimalBean decimal;
    public IntegerBean integer;
}
