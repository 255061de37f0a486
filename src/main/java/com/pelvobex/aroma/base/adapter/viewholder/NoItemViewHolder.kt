/*
 * Holder for the empty-list row, shown as inflated without bound data.
 */
package com.pelvobex.aroma.base.adapter.viewholder

import android.view.View

class NoItemViewHolder(override val containerView: View) : BaseViewHolder(containerView)
