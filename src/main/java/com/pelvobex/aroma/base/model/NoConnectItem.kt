/*
 * BaseItem fixed to TYPE_NO_CONNECT, so the adapter renders it as a no-connection row.
 */
package com.pelvobex.aroma.base.model

import com.pelvobex.aroma.base.adapter.BaseItemType

class NoConnectItem : BaseItem(BaseItemType.TYPE_NO_CONNECT)
