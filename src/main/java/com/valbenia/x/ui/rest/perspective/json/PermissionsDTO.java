package com.valbenia.x.ui.rest.perspective.json;

/** Data structure to define permissions. */
public final class PermissionsDTO {
    /** Whether the operation is allowed. */
    public boolean isAllowed;
}
