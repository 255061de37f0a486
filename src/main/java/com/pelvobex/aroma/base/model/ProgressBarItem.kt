/*
 * BaseItem fixed to TYPE_PROGRESS, which the adapter shows as a progress-bar row.
 */
package com.pelvobex.aroma.base.model

import com.pelvobex.aroma.base.adapter.BaseItemType

class ProgressBarItem : BaseItem(BaseItemType.TYPE_PROGRESS)
