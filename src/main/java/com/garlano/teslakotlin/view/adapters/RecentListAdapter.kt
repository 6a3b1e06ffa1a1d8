/*
 * Binds recent CustomPlace entries to rows built from recent_favorite_item_list, each with an
 * address text and a go button. onBind puts the listener it receives on the go button and the one
 * stored by setOnRecentClickListener on the address text. updateRecentList gives the base adapter
 * the new list and a copy of it, and items with equal id count as the same row.
 */
package com.garlano.teslakotlin.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.view.adapters.base.BaseRecyclerViewAdapter
import com.garlano.teslakotlin.view.adapters.base.BaseViewHolder

class RecentListAdapter(recentList: ArrayList<CustomPlace>)
    : BaseRecyclerViewAdapter<CustomPlace, RecentListAdapter.RecentViewHolder>(recentList) {

    /**
     * Typed as Any and checked at bind time: anything other than a View.OnClickListener adds no
     * address listener, and a later set reaches only rows bound afterwards.
     */
    private var onRecentClickListener: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.recent_favorite_item_list, parent, false)

        return RecentViewHolder(view)
    }

    inner class RecentViewHolder internal constructor(view: View) : BaseViewHolder<CustomPlace>(view) {
        private val address : TextView = view.findViewById(R.id.item_list_address)!!
        private val goBtn : Button = view.findViewById(R.id.go_btn)!!

        init {
            // The holder is stored as tag on both views so a shared click listener can tell which
            // row was clicked.
            goBtn.tag = this
            address.tag = this
        }

        override fun onBind(item: CustomPlace, listener: Any?) {
            address.text = item.addressOrLink
            (listener as? View.OnClickListener)?.let { goBtn.setOnClickListener(it) }
            (onRecentClickListener as? View.OnClickListener)?.let { address.setOnClickListener(it) }
        }
    }

    fun setOnRecentClickListener(itemClickListener: Any) {
        onRecentClickListener = itemClickListener
    }

    fun updateRecentList(newRecentList: ArrayList<CustomPlace>) {
        updateList(newRecentList, arrayListDup(newRecentList)) {
                oldItem: CustomPlace, newItem: CustomPlace ->
            oldItem.id == newItem.id
        }
    }

    private fun arrayListDup(arr: ArrayList<CustomPlace>): ArrayList<CustomPlace> {
        // copy() on every item gives the duplicate list its own item objects, apart from the
        // caller's.
        return ArrayList(arr.map { it.copy() })
    }
}
