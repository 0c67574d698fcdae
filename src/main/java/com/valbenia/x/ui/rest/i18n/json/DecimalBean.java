/*
 * Describes decimal number formatting as JSON: the decimal and grouping separator characters,
 * whether digits are grouped and in what size, and the minimum integer and fraction digits.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "decimalSeparator", "groupingSeparator", "groupingUsed", "groupingSize", "minimumIntegerDigits",
        "minimumFractionDigits" })
public final class DecimalBean {
    public char decimalSeparator;
    public char groupingSeparator;
    public boolean groupingUsed;
    public int groupingSize;
    public int minimumIntegerDigits;
    public int minimumFractionDigits;
}
