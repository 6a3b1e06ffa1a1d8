/*
 * Generic RecyclerView adapter that shows the caller-supplied list and binds each position's item,
 * plus the stored click listener, through BaseViewHolder.onBind. Every change to the list is
 * followed by notifyDataSetChanged, so all rows are redrawn.
 */
package com.garlano.teslakotlin.view.adapters.base

import androidx.recyclerview.widget.RecyclerView
import com.garlano.teslakotlin.view.adapters.AutoUpdatableInterface

abstract class BaseRecyclerViewAdapter<T, V : BaseViewHolder<T>>(protected val list: ArrayList<T>) :
        RecyclerView.Adapter<V>(), AutoUpdatableInterface {

    var listener: Any? = null
        private set

    fun setOnItemClickListener(itemClickListener: Any) {
        this.listener = itemClickListener
    }

    /**
     * Replaces every item with the contents of dupList, kept in order, then redraws all rows.
     */
    fun updateList(newList: ArrayList<T>, dupList: ArrayList<T>,
                        callback: ((T, T) -> Boolean)) {

        this.list.clear()
        this.list.addAll(dupList)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        holder.onBind(list[position], listener)
    }

    fun clearItemList() {
        this.list.clear()
        notifyDataSetChanged()
    }
}
