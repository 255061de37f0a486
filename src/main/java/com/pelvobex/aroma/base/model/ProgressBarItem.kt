package com.pelvobex.aroma.base.model

/**
 * View type 1, mapped to the progress bar row.
 */
class ProgressBarItem : BaseItem(1)
