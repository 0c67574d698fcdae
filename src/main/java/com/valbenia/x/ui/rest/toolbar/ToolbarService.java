/*
 * Serves a GET endpoint that builds the Actions toolbar for one dataset and returns it as
 * JSON-ready objects. getForDataset resolves the dataspace and dataset from the path,
 * getToolbarDefinition builds a toolbar model with a single menu button filled by ToolbarHelper,
 * and mapToolbar walks that model through the bridge beans. Menu buttons become groups of items
 * through the recursive mapGroup, and each service reference becomes an Action through
 * createAction. Labels are formatted in the session locale, and groups or submenus left without
 * items are dropped, so the client receives no empty menus.
 */
package com.valbenia.x.ui.rest.toolbar;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfContentType;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.bean.LabelDescription;
import com.onwbp.boot.VM;
import com.valbenia.i18n.manager.UiMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.ui.HesSelectionSpec;
import com.valbenia.ui.UIButtonLayout;
import com.valbenia.ui.UIHttpConstants;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.ui.toolbar.ToolbarActionButton;
import com.valbenia.ui.toolbar.ToolbarButton;
import com.valbenia.ui.toolbar.ToolbarFactory;
import com.valbenia.ui.toolbar.ToolbarLocation;
import com.valbenia.ui.toolbar.ToolbarMenuButton;
import com.valbenia.ui.toolbar.ToolbarMenuGroup;
import com.valbenia.ui.toolbar.internal.CtbBeanAbstract;
import com.valbenia.ui.toolbar.internal.CtbBeanAbstractButton;
import com.valbenia.ui.toolbar.internal.CtbBeanActionButton;
import com.valbenia.ui.toolbar.internal.CtbBeanActionMenuItem;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuButton;
import com.valbenia.ui.toolbar.internal.CtbBeanMenuGroup;
import com.valbenia.ui.toolbar.internal.CtbBeanService;
import com.valbenia.ui.toolbar.internal.CtbBeanSubMenuItem;
import com.valbenia.ui.toolbar.internal.ToolbarBridge;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.DatasetHelper;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.toolbar.json.Action;
import com.valbenia.x.ui.rest.toolbar.json.MenuItem;
import com.valbenia.x.ui.rest.toolbar.json.MenuItemGroup;
import com.valbenia.x.ui.rest.toolbar.json.Toolbar;
import com.valbenia.x.ui.rest.toolbar.json.ToolbarElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/toolbar/v1")
public class ToolbarService extends AbstractServiceWithSessionContext {

  /**
   * Injected per request by JAX-RS; used only as context when logging the warning for an
   * unsupported JavaScript command.
   */
  @Context
  private HttpServletRequest request;

  /**
   * Handles GET /toolbar/v1/{dataspace}/{dataset}; when the nodeCategory query parameter is
   * absent, null is passed on to ToolbarHelper.
   */
  @GET
  @Path("/{dataspace}/{dataset}")
  @Produces(MediaType.APPLICATION_JSON)
  public Toolbar getForDataset(
      @PathParam("dataspace") String aDataspaceName,
      @PathParam("dataset") String aDatasetName,
      @QueryParam("nodeCategory") String aNodeCategory) {
    HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
    AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
    // The dataspace is resolved first, with a read-or-write permission check for the current
    // session context, and the dataset is then looked up inside it.
    AdaptationHome dataspace =
        DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, getSessionContext());
    Adaptation dataset = DatasetHelper.getDataset(dataspace, datasetName, true, getSession());
    com.valbenia.ui.toolbar.Toolbar def =
        getToolbarDefinition(AdaptationBridge.toCfContent(dataset), aNodeCategory);
    return mapToolbar(def);
  }

  /**
   * Builds a toolbar with no locations holding exactly one text-only menu button labelled with the
   * localized Actions message; ToolbarHelper fills it with the dataset's menu items for the data
   * functional category and values content type, narrowed by nodeCategory.
   */
  private com.valbenia.ui.toolbar.Toolbar getToolbarDefinition(
      CfContent dataset, String nodeCategory) {
    com.valbenia.ui.toolbar.Toolbar toolbar =
        ToolbarFactory.newToolbar(new ToolbarLocation[0]);
    ToolbarMenuButton toolbarMenuButton = toolbar.addMenuButton(UiMessages.get_Button_Actions());
    toolbarMenuButton.setLayout(UIButtonLayout.TEXT_ONLY);
    ToolbarHelper.addDatasetMenuItems(
        dataset,
        toolbarMenuButton,
        (SessionImpl) getSession(),
        FunctionalCategory.getData(),
        CfContentType.VALUES,
        nodeCategory);
    return toolbar;
  }

  /**
   * Both id and name take the bean name, and buttons are mapped one by one in list order, so
   * elements keeps the definition's button order.
   */
  private Toolbar mapToolbar(com.valbenia.ui.toolbar.Toolbar aToolbar) {
    CtbBeanAbstract bean = ToolbarBridge.getBean(aToolbar);
    Toolbar result = new Toolbar();
    result.name = bean.getName();
    result.id = bean.getName();
    List<ToolbarButton> buttons = ToolbarBridge.getButtons(aToolbar);
    result.elements = new ArrayList<>(buttons.size());
    buttons.forEach(button -> result.elements.add(mapButton(button)));
    return result;
  }

  /**
   * Any button that is not a ToolbarMenuButton is cast to ToolbarActionButton, so only these two
   * kinds may appear at the top level.
   */
  private ToolbarElement.Button mapButton(ToolbarButton aButton) {
    if (aButton instanceof ToolbarMenuButton) {
      return mapMenuButton((ToolbarMenuButton) aButton);
    } else {
      return mapActionButton((ToolbarActionButton) aButton);
    }
  }

  /**
   * Only groups left with at least one item are kept; for example, a button with three groups, one
   * of which holds only JavaScript actions, yields a menu of two groups.
   */
  private ToolbarElement.MenuButton mapMenuButton(ToolbarMenuButton aMenuButton) {
    CtbBeanMenuButton bean = ToolbarBridge.getBean(aMenuButton);
    List<ToolbarMenuGroup> groups = ToolbarBridge.getGroups(aMenuButton);
    List<MenuItemGroup> menu =
        groups.stream()
            .map(group -> mapGroup(ToolbarBridge.getBean(group)))
            .filter(group -> !group.items.isEmpty())
            .collect(Collectors.toList());
    ToolbarElement.MenuButton result = initButton(new ToolbarElement.MenuButton(), bean);
    result.menu = menu;
    return result;
  }

  private ToolbarElement.ActionButton mapActionButton(ToolbarActionButton anActionButton) {
    CtbBeanActionButton bean = ToolbarBridge.getBean(anActionButton);
    // The action reuses the already formatted button label, so the button and its action carry the
    // same label.
    ToolbarElement.ActionButton result = initButton(new ToolbarElement.ActionButton(), bean);
    result.action = createAction(bean.getService(), result.label);
    return result;
  }

  /**
   * Fills the fields shared by both button kinds and returns the same object typed as its concrete
   * class, so callers can keep working on an ActionButton or MenuButton without a cast.
   */
  private <B extends ToolbarElement.Button> B initButton(
      B aButton, CtbBeanAbstractButton aBean) {
    aButton.id = aBean.getName();
    aButton.label = getDocumentation(aBean.getDocumentation());
    aButton.layout = aBean.getDisplay().getLayout();
    return aButton;
  }

  /**
   * Action items are kept only when createAction yields an action, and submenus only when at least
   * one child group still has items after the same filtering. The returned items list can
   * therefore be empty, which callers use to drop the group.
   */
  private MenuItemGroup mapGroup(CtbBeanMenuGroup group) {
    MenuItemGroup result = new MenuItemGroup();
    result.id = group.getName();
    result.label = getDocumentation(group.getDocumentation());
    result.items = new ArrayList<>();
    group.getChildItemsIterator().forEachRemaining(item -> {
      if (item.isActionMenuItem()) {
        CtbBeanActionMenuItem actionMenuItem = (CtbBeanActionMenuItem) item;
        CtbBeanService service = actionMenuItem.getService();
        MenuItem.ActionItem menuItem = new MenuItem.ActionItem();
        menuItem.label = getDocumentation(item.getDocumentation());
        menuItem.action = createAction(service, menuItem.label);
        // Unchecked items carry null rather than false, so under JSON-B's default null handling
        // the isChecked property is left out of the JSON.
        menuItem.isChecked = actionMenuItem.isChecked() ? true : null;
        if (menuItem.action != null) {
          result.items.add(menuItem);
        }
      } else if (item.isSubMenuItem()) {
        CtbBeanSubMenuItem subMenuItem = (CtbBeanSubMenuItem) item;
        if (subMenuItem.isEmpty()) {
          // Returning here ends only this lambda call: the empty submenu is skipped and iteration
          // moves on to the next item.
          return;
        }
        MenuItem.SubMenu menuItem = new MenuItem.SubMenu();
        menuItem.label = getDocumentation(subMenuItem.getDocumentation());
        menuItem.menu = new ArrayList<>();
        // Each child of a submenu is cast to CtbBeanMenuGroup, so submenus must hold groups, not
        // items directly; each group goes through mapGroup again, which nests to any depth.
        subMenuItem.getChildItemsIterator().forEachRemaining(child -> {
          MenuItemGroup menuItemGroup = mapGroup((CtbBeanMenuGroup) child);
          if (!menuItemGroup.items.isEmpty()) {
            menuItem.menu.add(menuItemGroup);
          }
        });
        if (!menuItem.menu.isEmpty()) {
          result.items.add(menuItem);
        }
      }
    });
    return result;
  }

  /**
   * Picks the action kind from the first non-null field, in the order service key, component name,
   * function name. For example, a service with both a component name and a function name becomes a
   * component action. A JavaScript command alone logs a warning and gives null, as does a service
   * with no target.
   */
  private Action createAction(CtbBeanService service, LabelDescriptionDto label) {
    if (service.getServiceKey() != null) {
      return createServiceAction(service, label);
    } else if (service.getComponentName() != null) {
      return createComponentAction(service, label);
    } else if (service.getFunctionName() != null) {
      return createFunctionCallAction(service, label);
    } else if (service.getJavaScriptCommand() != null) {
      VM.log.frontEndWarn("Javascript commands are not supported", request);
    }
    return null;
  }

  private Action createServiceAction(CtbBeanService service, LabelDescriptionDto label) {
    Action.ServiceAction result = new Action.ServiceAction();
    result.service = service.getServiceKey();
    result.label = label;
    // The parameter map is copied, so the selection parameters added below do not change the
    // bean's own map; a selection entry overwrites a service parameter of the same name.
    result.params = new HashMap<>(service.getServiceParameterMap());
    HesSelectionSpec selection = service.getSelection();
    if (selection != null) {
      // A selected dataspace is sent under the branch parameter when its key is a branch, and
      // under the version parameter otherwise, with the key's name as the value.
      if (selection.isHomeSelected()) {
        HomeKey dataspaceKey = selection.getHomeKey();
        if (dataspaceKey.isBranch()) {
          result.params.put(UIHttpConstants.PNAME_BRANCH, dataspaceKey.getName());
        } else {
          result.params.put(UIHttpConstants.PNAME_VERSION, dataspaceKey.getName());
        }
      }
      if (selection.isInstanceSelected()) {
        AdaptationReference datasetName = selection.getInstanceReference();
        result.params.put(UIHttpConstants.PNAME_INSTANCE, datasetName.getStringName());
      }
      // A node selection adds its XPath, plus the view publication name only when one is set.
      if (selection.isNodeSelected()) {
        String xPath = selection.getXPath();
        result.params.put(UIHttpConstants.PNAME_XPATH, xPath);
        String viewPublication = selection.getViewPublicationName();
        if (viewPublication != null) {
          result.params.put(UIHttpConstants.PNAME_VIEWPUBLICATION, viewPublication);
        }
      }
    }
    return result;
  }

  /**
   * Component and function actions carry the module path and a copy of the service parameters, but
   * unlike service actions they get no selection parameters.
   */
  private Action createComponentAction(CtbBeanService service, LabelDescriptionDto label) {
    Action.ComponentAction result = new Action.ComponentAction();
    result.modulePath = service.getComponentModule();
    result.componentName = service.getComponentName();
    result.label = label;
    result.params = new HashMap<>(service.getServiceParameterMap());
    return result;
  }

  private Action createFunctionCallAction(CtbBeanService service, LabelDescriptionDto label) {
    Action.FunctionCallAction result = new Action.FunctionCallAction();
    result.modulePath = service.getComponentModule();
    result.functionName = service.getFunctionName();
    result.label = label;
    result.params = new HashMap<>(service.getServiceParameterMap());
    return result;
  }

  /**
   * Never returns null. Label and description stay null when the documentation or that message is
   * missing; messages that are present are formatted with getLocale().
   */
  private LabelDescriptionDto getDocumentation(LabelDescription documentation) {
    LabelDescriptionDto result = new LabelDescriptionDto();
    if (documentation != null) {
      UserMessage label = documentation.getLabelAsUserMessage();
      if (label != null) {
        result.label = label.formatMessage(getLocale());
      }
      UserMessage description = documentation.getDescriptionAsUserMessage();
      if (description != null) {
        result.description = description.formatMessage(getLocale());
      }
    }
    return result;
  }
}
