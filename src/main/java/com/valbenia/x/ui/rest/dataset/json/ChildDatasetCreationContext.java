package com.valbenia.x.ui.rest.dataset.json;

import java.util.List;

/**
 * Child dataset creation context, to be used by the UI to
 * offer proper and auto completion when providing parameters
 * for the {@link ChildDatasetCreationRequest}.
 */
public final class ChildDatasetCreationContext
{
  /**
   * Generated name for the new child dataset, which part of the parent dataset name, separated by an underscore.
   */
  public String generatedName;

  /**
   * List of possibly dataset owner profiles:
   * either all profiles, or only ones that are not restricted by dataset security or informational annotations;
   * the corresponding parameter depends on server configuration "DatasetCreation/allowedDatasetCreatorProfilesScope").
   */
  public List<LabelledValue<String>> datasetOwnerEnumeration;

  /**
   * List of selectable dataspace locales, or null if localization is disabled.
   */
  public List<LabelledValue<String>> locales;
}
