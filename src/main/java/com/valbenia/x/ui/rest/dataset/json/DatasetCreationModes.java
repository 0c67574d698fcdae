package com.valbenia.x.ui.rest.dataset.json;

import java.util.List;

/**
 * Creation modes of the selected dataspace.
 */
public final class DatasetCreationModes
{
  /**
   * Tells if data model packages are allowed in this dataspace.
   */
  public boolean isPackagedDataModelEnabled;
  
  /**
   * If {@link DatasetCreationModes#isPackagedDataModelEnabled} is true, tells if
   * a module is present.
   */
  public boolean hasModule;

  /**
   * If true, then creation of dataset based on data model defined in data model design is allowed.
   */
  public boolean isEmbeddedDataModelEnabled;

  /**
   * If true, then creation of dataset based a data model repository is allowed.
   */
  public boolean isRepositoryDataModelEnabled;

  /**
   * If true, then creation of dataset based an external used data model is allowed.
   */
  public boolean isExternalDataModelEnabled;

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
  
  /**
   * List of all modules in use (the list might be long).
   */
  public List<String> moduleList;
}
