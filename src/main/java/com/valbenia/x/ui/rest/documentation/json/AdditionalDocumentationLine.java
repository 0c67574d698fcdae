package com.valbenia.x.ui.rest.documentation.json;

import java.util.ArrayList;
import java.util.List;

/** Each line contains a title (optional), an html content and a data type. */
public final class AdditionalDocumentationLine
{
    /** The title for the line */
    public final String lineTitle;

    /** The type of data */
    public final AdditionalDocumentationDataType type;

    /** The text value */
    public final List<String> lineText;

    /**
     * Wraps the single text in a new one-element list and marks the line as TEXT.
     */
    public AdditionalDocumentationLine(String aTitle, String aText)
    {
        lineTitle = aTitle;
        lineText = new ArrayList<>();
        this.lineText.add(aText);
        this.type = AdditionalDocumentationDataType.TEXT;
    }

    /**
     * Wraps the single text in a new one-element list, keeping the given type.
     */
    public AdditionalDocumentationLine(
            String aTitle, String aText, AdditionalDocumentationDataType type)
    {
        lineTitle = aTitle;
        lineText = new ArrayList<>();
        this.lineText.add(aText);
        this.type = type;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up in
     * this line.
     */
    public AdditionalDocumentationLine(
            String aTitle, List<String> data, AdditionalDocumentationDataType type)
    {
        lineTitle = aTitle;
        lineText = data;
        this.type = type;
    }
}
