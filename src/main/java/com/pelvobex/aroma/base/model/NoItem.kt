package com.pelvobex.aroma.base.model

/**
 * View type 2, mapped to the empty-list row.
 */
class NoItem : BaseItem(2)
