/*
 * Base row holder; LayoutContainer supports synthetic view lookups on containerView, and context
 * comes from itemView.
 */
package com.pelvobex.aroma.base.adapter.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    LayoutContainer {
    var context: Context = itemView.context
}
