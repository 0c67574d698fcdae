package com.valbenia.x.ui.rest.documentation.json;

import com.onwbp.base.text.Severity;

/** Define precisely the severity of the message. */
public final class SeverityLevel
{
    /** The label. */
    public final String level;

    /** Is the message is an error. */
    public final boolean isError;

    /** Is the message is fatal. */
    public final boolean isFatal;

    /** Is the message is a warning. */
    public final boolean isWarning;

    /** Is the message is as information. */
    public final boolean isInfo;

    /**
     * Snapshot of the severity at construction time: the label and the four flags are copied into
     * final fields and never change afterwards.
     */
    public SeverityLevel(Severity aSeverity)
    {
        this.level = aSeverity.getLabel();
        this.isFatal = aSeverity.isFatal();
        this.isError = aSeverity.isError();
        this.isWarning = aSeverity.isWarning();
        this.isInfo = aSeverity.isInfo();
    }
}
