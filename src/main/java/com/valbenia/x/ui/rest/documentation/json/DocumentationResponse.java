package com.valbenia.x.ui.rest.documentation.json;

import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.text.DisplayPolicy;
import com.onwbp.base.text.UserMessage;

import java.util.ArrayList;
import java.util.List;

/** Class and Method documentation response sent as JSON. */
public final class DocumentationResponse
{
    /** The title of the page. */
    public String title;

    /** The permalink of the page. */
    public String permalink;

    /** The description value is a short description of the service */
    public String description;

    /** The html block is a list of more documentation data. */
    public final List<AdditionalDocumentationLine> additionals = new ArrayList<>();

    /** A validation message (which could be an error message) */
    public String validationMessage;

    /** The severity of the message */
    public SeverityLevel validationMessageSeverity;

    /**
     * Add a block with a title and other internationalized html content.
     *
     * <p>Nothing is added if the text is empty.
     *
     * @param aTitle The title of the documentation block.
     * @param aText The internationalized string of the block.
     * @param aDisplayPolicy The i18n policy.
     */
    public final void addBlock(UserMessage aTitle, String aText, DisplayPolicy aDisplayPolicy)
    {
        // Empty text adds no block at all, not even the title.
        if (StringUtils.isEmpty(aText))
        {
            return;
        }

        // The title is formatted now with the given policy; the text is stored as passed, with
        // type TEXT.
        this.additionals.add(
                new AdditionalDocumentationLine(
                        aDisplayPolicy.formatUserMessage(aTitle), aText));
    }

    /**
     * Add a block from the enum {@link AdditionalDocumentationDataType}.
     *
     * <p>Nothing is added if the text is empty.
     *
     * @param aTitle The title of the documentation block.
     * @param aText The internationalized string of the block.
     * @param aDisplayPolicy The i18n policy.
     * @param dataType The data type. The purpose of this field is to specify if the data, once it
     *     returned to the XHTML File, need to be translated or not.
     */
    public final void addBlock(
            UserMessage aTitle,
            String aText,
            DisplayPolicy aDisplayPolicy,
            AdditionalDocumentationDataType dataType)
    {
        // Same empty-text rule as the TEXT variant; the title is formatted and the type is kept.
        if (StringUtils.isEmpty(aText))
        {
            return;
        }

        this.additionals.add(
                new AdditionalDocumentationLine(
                        aDisplayPolicy.formatUserMessage(aTitle), aText, dataType));
    }

    /**
     * Add a block from the enum {@link AdditionalDocumentationDataType}.
     *
     * @param aTitle The title of the documentation block.
     * @param list The list of data.
     * @param displayPolicy The i18n policy.
     * @param type The data type. The purpose of this field is to specify if the data, once it
     *     returned to the XHTML File, need to be translated or not.
     */
    public final void addBlock(
            UserMessage aTitle,
            List<String> list,
            DisplayPolicy displayPolicy,
            AdditionalDocumentationDataType type)
    {
        // The list is not checked, so an empty list still adds a titled block.
        this.additionals.add(
                new AdditionalDocumentationLine(
                        displayPolicy.formatUserMessage(aTitle), list, type));
    }

    /**
     * Add a block from the enum {@link AdditionalDocumentationDataType}.
     *
     * @param list The list of data.
     * @param type The data type. The purpose of this field is to specify if the data, once it
     *     returned to the XHTML File, need to be translated or not.
     */
    public final void addBlock(List<String> list, AdditionalDocumentationDataType type)
    {
        // An untitled block gets an empty title string rather than null.
        this.additionals.add(new AdditionalDocumentationLine("", list, type));
    }

    /**
     * Add a block without content.
     *
     * @param aTitle The title of the documentation block.
     * @param aDisplayPolicy The i18n policy.
     */
    public final void addBlock(UserMessage aTitle, DisplayPolicy aDisplayPolicy)
    {
        // Adds a block even without content: the line holds one empty text entry, so the
        // empty-text check of the other variants does not apply.
        this.additionals.add(
                new AdditionalDocumentationLine(
                        aDisplayPolicy.formatUserMessage(aTitle), ""));
    }

    /**
     * Add a block without content.
     *
     * @param aTitle The title of the documentation block.
     */
    public void addBlock(String aTitle)
    {
        // The title is used as given, without formatting, and the line holds one empty text entry.
        this.additionals.add(new AdditionalDocumentationLine(aTitle, ""));
    }

    /**
     * Add a block with a title and other internationalized html content.
     *
     * @param aTitle The title of the documentation block.
     * @param aText The internationalized string of the block.
     * @param aDisplayPolicy The i18n policy.
     */
    public final void addBlock(UserMessage aTitle, UserMessage aText, DisplayPolicy aDisplayPolicy)
    {
        // Title and text are both formatted with the same policy; the block is added even if the
        // formatted text is empty.
        this.additionals.add(
                new AdditionalDocumentationLine(
                        aDisplayPolicy.formatUserMessage(aTitle),
                        aDisplayPolicy.formatUserMessage(aText)));
    }
}
