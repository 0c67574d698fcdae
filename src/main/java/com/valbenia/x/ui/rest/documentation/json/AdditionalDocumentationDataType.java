package com.valbenia.x.ui.rest.documentation.json;

/** The enum contains the specify type of data. */
public enum AdditionalDocumentationDataType
{
    /** Specify the type of data as text */
    TEXT,
    /** Specify the type of data as an list of inputs */
    INPUT,
    /** Specify the type of data as a list of two values (index/data) */
    LIST,
    /** Specify the type of data as a list where the values aren't internationalized */
    INTERNAL,
    /** Specify the type of data as html code */
    HTML;
}
