/*
 * Describes integer formatting as JSON: the grouping separator, whether grouping is used, the
 * group size and the minimum integer digits.
 */
package com.valbenia.x.ui.rest.i18n.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "groupingSeparator", "groupingUsed", "groupingSize", "minimumIntegerDigits" })
public final class IntegerBean {
    public char groupingSeparator;
    public boolean groupingUsed;
    public int groupingSize;
    public int minimumIntegerDigits;
}
