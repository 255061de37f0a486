/*
 * Holder for the loading progress row, created for TYPE_PROGRESS view types.
 */
package com.pelvobex.aroma.base.adapter.viewholder

import android.view.View

class ProgressBarViewHolder(override val containerView: View) : BaseViewHolder(containerView)
