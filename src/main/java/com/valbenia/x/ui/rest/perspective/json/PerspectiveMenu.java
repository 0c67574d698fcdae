package com.valbenia.x.ui.rest.perspective.json;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

/** Data structure to describe a perspective menu item. */
@JsonbPropertyOrder( {
    "type",
    "id",
    "label",
    "description",
    "icon",
    "children",
    "service",
    "component"
} )
public final class PerspectiveMenu {
    /** Structure to describe a service. */
    @JsonbPropertyOrder( {
        "key",
        "parameters"
    } )
    public static final class Service
    {
        /** Service key. */
        public String key;
        /** Parameters of the service to execute. */
        public List<Parameter<String>> parameters;
    }

    /** Structure to describe a Web Component. */
    @JsonbPropertyOrder( {
        "module",
        "name",
        "properties"
    } )
    public static final class Component
    {
        /** Location of the module to load before executing the Web Component. */
        public String module;
        /** Name of the Web Component. */
        public String name;
        /** List of properties applied to the Web Component. */
        public List<Parameter<?>> properties;
    }

    /**
     * Available values for the menu type:
     * <ul>
     * <li><code>group</code> Parent menu of other menu items.
     * <li><code>service</code> Leaf menu with a service to run.
     * <li><code>component</code> Leaf menu with a Web Component to run.
     * </ul>
     */
    public static enum Type {
        /**
         * JSON-B writes these constants by name, so the lowercase names are the exact values
         * clients read in the type field. Renaming one changes the JSON. The type tells which
         * payload applies: children for group, service for service and component for component.
         */
        group,
        service,
        component;
    }

    /** The type of the menu item. */
    public Type type;

    /** The identifier of the menu item. */
    public String id;

    /** The label of the menu item. */
    public String label;

    /** The description of the menu item. */
    public String description;

    /** The icon of the menu item. */
    public PerspectiveIcon icon;

    /** The list of child menu items; children can be menu items or menu groups. */
    public List<PerspectiveMenu> children;

    /** If the menu item is a service to run.*/
    public Service service;

    /** If the menu item  is a Web Component to run. */
    public Component component;

    /** The id of the menu to open when closing the current menu. */
    public String onCloseActionId;
}
