/*
 * Base holder whose onBind receives one item and the adapter's untyped click listener.
 */
package com.garlano.teslakotlin.view.adapters.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(item: T, listener: Any? = null)
}
