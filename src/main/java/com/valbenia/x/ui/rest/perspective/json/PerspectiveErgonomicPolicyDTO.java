package com.valbenia.x.ui.rest.perspective.json;

/**
 * Data structure to define the perspective ergonomic policies.
 *
 */
public final class PerspectiveErgonomicPolicyDTO {
    /** The severity threshold of messages that triggers an automatic display in a messages panel. */
    public String messageBoxAutodisplaySeverity;
}
