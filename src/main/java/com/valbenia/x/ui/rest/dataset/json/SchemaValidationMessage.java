package com.valbenia.x.ui.rest.dataset.json;

/**
 * Schema validation message.
 */
public final class SchemaValidationMessage
{
  /**
   * Leaves both message and subject null.
   */
  public SchemaValidationMessage()
  {
  }
  
  /**
   * Sets only the message; subject stays null.
   */
  public SchemaValidationMessage(String aMessage)
  {
    message = aMessage;
  }
  /**
   * Message.
   */
  public String message;
  
  /**
   * Subject of the message.
   * Might be empty.
   * Otherwise, can be a file name, or a schema location, for example "schema:///root/city".
   */
  public String subject;
}
