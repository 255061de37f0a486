/*
 * Holder for ordinary item rows, the only kind LoadMoreAdapter binds.
 */
package com.pelvobex.aroma.base.adapter.viewholder

import android.view.View

class ItemViewHolder(override val containerView: View) : BaseViewHolder(containerView)
