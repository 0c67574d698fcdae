/*
 * Carries one label and an optional description for JSON, with label written first; two instances
 * are equal when both fields match, nulls included.
 */
package com.valbenia.x.ui.rest.common;

import com.valbenia.rest.internal.annotation.NotNullable;

import java.util.Objects;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Provide label and description.
 * 
 */
@JsonbPropertyOrder({
  "label",  "description"
 })
public final class LabelDescriptionDto
{
  @NotNullable
  public String label;
  public String description;

  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Compares exact classes, so only instances of this final class can be equal.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    LabelDescriptionDto other = (LabelDescriptionDto)obj;
    if (!Objects.equals(label,other.label))
    {
      return false;
    }
    if (!Objects.equals(description,other.description))
    {
      return false;
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    // Hashes the same two fields that equals compares, so equal objects always give equal hash
    // codes.
    return Objects.hash(label, description);
  }

}
