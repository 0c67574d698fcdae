package com.valbenia.x.ui.rest.perspective.json;

/**
 * Definition of a {@link PerspectiveSpec perspective spec} extended with the default
 * dataspace ID associated with the perspective.
 *
 */
public final class AdvancedPerspectiveSpec extends PerspectiveSpec {
    /** Default dataspace ID associated with the perspective. */
    public String defaultDataspace;
}
