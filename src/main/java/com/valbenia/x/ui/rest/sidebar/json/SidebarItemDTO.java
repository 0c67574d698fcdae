/*
 * Describes one sidebar entry for JSON-B output, in the listed order: its service key, its numeric
 * position, its icon and a component action.
 */
package com.valbenia.x.ui.rest.sidebar.json;

import com.valbenia.x.ui.rest.perspective.json.PerspectiveIcon;
import com.valbenia.x.ui.rest.toolbar.json.Action;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder(
    {
        "serviceKey",
        "position",
        "icon",
        "componentAction",
    }
)
public final class SidebarItemDTO
{
   public String serviceKey;
   public int position;
   public PerspectiveIcon icon;
   public Action.ComponentAction componentAction;
}
