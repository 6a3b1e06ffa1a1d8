/*
 * Binds saved CustomPlace entries to rows built from recent_favorite_item_list, each with an
 * address text and a go button. The listener given to onBind goes on the go button, and the one
 * stored by setOnFavoriteClickListener goes on the address text. updateFavoriteList gives the base
 * adapter the new list together with a copy of it, and rows are matched by id.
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

class FavoriteListAdapter(favoriteList: ArrayList<CustomPlace>)
    : BaseRecyclerViewAdapter<CustomPlace, FavoriteListAdapter.FavoriteViewHolder>(favoriteList) {

    /**
     * Held as Any and read at each bind, so a value that is not a View.OnClickListener adds no
     * address listener, and one set after rows are bound reaches them only when they bind again.
     */
    private var onFavoriteClickListener: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.recent_favorite_item_list, parent, false)

        return FavoriteViewHolder(view)
    }

    inner class FavoriteViewHolder internal constructor(view: View) : BaseViewHolder<CustomPlace>(view) {
        private val address : TextView = view.findViewById(R.id.item_list_address)!!
        private val goBtn : Button = view.findViewById(R.id.go_btn)!!

        init {
            // Both views carry their holder as tag, so one shared click listener can get the row
            // from whichever view was clicked.
            goBtn.tag = this
            address.tag = this
        }

        override fun onBind(item: CustomPlace, listener: Any?) {
            address.text = item.addressOrLink
            (listener as? View.OnClickListener)?.let { goBtn.setOnClickListener(it) }
            (onFavoriteClickListener as? View.OnClickListener)?.let { address.setOnClickListener(it) }
        }
    }

    fun setOnFavoriteClickListener(itemClickListener: Any) {
        onFavoriteClickListener = itemClickListener
    }

    fun updateFavoriteList(newFavoriteList: ArrayList<CustomPlace>) {
        updateList(newFavoriteList, arrayListDup(newFavoriteList)) {
                oldItem: CustomPlace, newItem: CustomPlace ->
            oldItem.id == newItem.id
        }
    }

    private fun arrayListDup(arr: ArrayList<CustomPlace>): ArrayList<CustomPlace> {
        // Each item is replaced by its copy(), so the new list holds separate item objects from
        // the caller's list.
        return ArrayList(arr.map { it.copy() })
    }
}
