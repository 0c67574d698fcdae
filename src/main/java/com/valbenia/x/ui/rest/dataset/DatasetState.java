/*
 * Outcomes of DatasetHelper.checkDataset: OK, missing content, or a severe error on the dataset
 * content.
 */
package com.valbenia.x.ui.rest.dataset;

public enum DatasetState
{
   /**
    * checkDataset tests for missing content first, so CannotGetContent wins over HasSevereError.
    */
   OK, CannotGetContent, HasSevereError;
}
