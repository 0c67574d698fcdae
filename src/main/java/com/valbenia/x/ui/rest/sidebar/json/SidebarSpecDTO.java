/*
 * Describes a sidebar for JSON-B output as an id, a name and its ordered list of SidebarItemDTO
 * entries.
 */
package com.valbenia.x.ui.rest.sidebar.json;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder(
    {
        "id",
        "name",
        "items"
    }
)
public final class SidebarSpecDTO
{
   public String id;
   public String name;
   public List<SidebarItemDTO> items;
}
