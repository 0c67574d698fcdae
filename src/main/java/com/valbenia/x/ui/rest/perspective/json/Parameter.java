package com.valbenia.x.ui.rest.perspective.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Data structure to define a parameter.
 *
 * @param <T>
 *            The type of the parameter value.
 *
 */
@JsonbPropertyOrder( {
    "name",
    "value" } )
public final class Parameter<T> {
    /** Name of the parameter. */
    public String name;
    /** Value of the parameter. */
    public T value;
}
