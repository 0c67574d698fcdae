package com.valbenia.x.ui.rest.dataset.json;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.valbenia.rest.internal.annotation.NotNullable;
import com.valbenia.service.Session;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;
import java.util.Objects;

/**
 * Schema Node,
 * used in trees representation of datasets schemas.
 */
public final class DatasetSchemaNode
{
  /**
   * Builds the JSON node from a schema node. The selection flag, the child flag and the children
   * list come from the caller, not from aNode. isRoot is not set here, so it stays false unless
   * the caller sets it.
   */
  public static DatasetSchemaNode from(TNode aNode, Session aSession, boolean aCanBeSelected, boolean aHasChildren, List<DatasetSchemaNode> aChildren)
  {
    // The cast requires the session to be a SessionImpl; any other Session implementation throws
    // ClassCastException.
    SessionImpl sessionImpl = (SessionImpl) aSession;
    DisplayPolicyImpl displayPolicy = sessionImpl.getDisplayPolicy();
    
    DatasetSchemaNode result = new DatasetSchemaNode();
    // Only the last key of the node path goes here, for example "city" for "/root/city". The full
    // path goes to pathInDataset.
    result.name = aNode.getPathLastKey().format();
    
    LabelDescriptionDto labelDescription = new LabelDescriptionDto();
    labelDescription.label = displayPolicy.getSchemaNodeLabelOrName(aNode);
    labelDescription.description = displayPolicy.getSchemaNodeDescription(aNode);  
    result.doc = labelDescription;
    
    result.pathInDataset = aNode.getPathInAdaptation().format();
    // hasForm takes the value of aCanBeSelected.
    result.hasForm = aCanBeSelected;
    result.hasChildren = aHasChildren;
    result.isGroup = aNode.isComplex();
    result.isTable = aNode.isTableNode();
    result.isTerminal = aNode.isTerminalValue();
    result.initiallyExpanded = aNode.getDefaultViewProperties().getNodeDisplayModeOnDisplayMode().isExpandedMode();
    // The value is copied as is, so -1 still means unbounded.
    result.maxOccurs = aNode.getMaxOccurs();
    result.minOccurs = aNode.getMinOccurs();
    result.children = aChildren;
    
    return result;
  }
  
  /**
   * Full name of the node.
   */
  @NotNullable
  public String name;

  /**
   * Label and description.
   */
  public LabelDescriptionDto doc;

  /**
   * Full path in the dataset.
   */
  @NotNullable
  public String pathInDataset;
  
  /**
   * Tells if the user can open a form from this node,
   * helps UI design.
   */
  public boolean hasForm;

  /**
   * Tells if the node has children,
   * helps UI design.
   */  
  public boolean hasChildren;

  /**
   * Tells if the type of this node is complex.
   */  
  public boolean isGroup;  
  
  /**
   * Tells if the node is a root node.
   */
  public boolean isRoot;

  /**
   * Tells if the type of this node is terminal.
   */  
  public boolean isTerminal;
  
  /**
   * Tells if the schema node is a table node.
   */
  public boolean isTable;
  
  /**
   * Initially expanded node
   */
  public boolean initiallyExpanded;

  /**
   * Maximum number of children: -1 means infinite.
   */
  public int maxOccurs;
  
  /**
   * Minimum number of children.
   */
  public int minOccurs;

  /**
   * All children.
   */
  public List<DatasetSchemaNode> children;

  @Override
  public final boolean equals(Object o)
  {
    if(this == o)
      return true;
    if(o == null || getClass() != o.getClass())
      return false;
    DatasetSchemaNode that = (DatasetSchemaNode) o;
    // Equality covers every field, including children, so two nodes are equal only if their whole
    // subtrees are equal.
    return hasForm == that.hasForm &&
           hasChildren == that.hasChildren &&
           isGroup == that.isGroup &&
           isRoot == that.isRoot &&
           isTerminal == that.isTerminal &&
           isTable == that.isTable &&
           initiallyExpanded == that.initiallyExpanded &&
           maxOccurs == that.maxOccurs &&
           minOccurs == that.minOccurs &&
           Objects.equals(name, that.name) &&
           Objects.equals(doc, that.doc) &&
           Objects.equals(pathInDataset, that.pathInDataset) &&
           Objects.equals(children, that.children);
  }

  /**
   * Uses the same fields as equals to keep the equals and hashCode contract; hashing also walks
   * the whole subtree.
   */
  @Override
  public final int hashCode()
  {
    return Objects
      .hash(name, doc, pathInDataset, hasForm, hasChildren, isGroup, isRoot, isTerminal, isTable, initiallyExpanded,
        maxOccurs, minOccurs, children);
  }
}
