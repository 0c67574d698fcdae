package com.valbenia.x.ui.rest.dataset.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Compilation event of sub schemas.
 */
public final class SchemaCompilationMessages
{
  /**
   * Label of the compiled location.
   */
  public String label;

  /**
   * List of messages.
   */
  public final List<SchemaValidationMessage> messages;
  
  /**
   * The list is final and starts empty; messages are added to it and the list is never replaced.
   */
  public SchemaCompilationMessages()
  {
    messages = new ArrayList<>();
  }
}
