package com.valbenia.x.ui.rest.dataset.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Check result of a schema.
 */
public final class SchemaCheckResponse
{
  /**
   * Tells if the schema is correct, with no error.
   */
  public boolean ok;

  /**
   * List of fatals.
   */
  public final List<SchemaValidationMessage> fatals;

  /**
   * Quantity of hidden fatals.
   */
  public int hiddenFatalsQty;

  /**
   * List of fatals in sub schemas imported by sub models.
   */
  public final List<SchemaCompilationMessages> schemaCompilationFatals;

  /**
   * List of errors.
   */
  public final List<SchemaValidationMessage> errors;

  /**
   * Quantity of hidden errors.
   */
  public int hiddenErrorsQty;

  /**
   * List of errors in sub schemas imported by sub models.
   */
  public final List<SchemaCompilationMessages> schemaCompilationErrors;

  /**
   * List of warnings.
   */
  public final List<SchemaValidationMessage> warnings;

  /**
   * Quantity of hidden warnings.
   */
  public int hiddenWarningsQty;

  /**
   * List of warnings in sub schemas imported by sub models.
   */
  public final List<SchemaCompilationMessages> schemaCompilationWarnings;

  /**
   * List of infos.
   */
  public final List<SchemaValidationMessage> infos;

  /**
   * Quantity of hidden infos.
   */
  public int hiddenInfosQty;

  /**
   * List of infos in sub schemas imported by sub models.
   */
  public final List<SchemaCompilationMessages> schemaCompilationInfos;

  /**
   * Tells if the root type of the checked schema is missing.
   */
  public boolean noRootType;

  /**
   * The lists are final and start empty, so callers add messages to them rather than replace them.
   * Severities with no message stay as empty lists, not null. The hidden quantities start at zero,
   * and ok and noRootType start false.
   */
  public SchemaCheckResponse()
  {
    fatals = new ArrayList<>();
    schemaCompilationFatals = new ArrayList<>();
    errors = new ArrayList<>();
    schemaCompilationErrors = new ArrayList<>();
    warnings = new ArrayList<>();
    schemaCompilationWarnings = new ArrayList<>();
    infos = new ArrayList<>();
    schemaCompilationInfos = new ArrayList<>();
  }
}
