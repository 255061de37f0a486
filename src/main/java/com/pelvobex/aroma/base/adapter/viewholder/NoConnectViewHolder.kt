/*
 * Holder LoadMoreAdapter creates for the no-connection, title and logo view types.
 */
package com.pelvobex.aroma.base.adapter.viewholder

import android.view.View

class NoConnectViewHolder(override val containerView: View) : BaseViewHolder(containerView)
