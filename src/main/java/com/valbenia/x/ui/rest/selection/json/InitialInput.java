/*
 * Pairs a scope value with a selection to describe an initial input.
 */
package com.valbenia.x.ui.rest.selection.json;

public final class InitialInput
{
  public Scope scope;
  public Selection selection;

  public enum Scope
  {
    full, data, dataspace, dataset, node
  }
}
