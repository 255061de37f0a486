/*
 * BaseItem fixed to TYPE_NO_ITEM, which the adapter shows as an empty-list row.
 */
package com.pelvobex.aroma.base.model

import com.pelvobex.aroma.base.adapter.BaseItemType

class NoItem : BaseItem(BaseItemType.TYPE_NO_ITEM)
