package com.pelvobex.aroma.base.model

/**
 * View type 3, mapped to the no-connection row.
 */
class NoConnectItem : BaseItem(3)
