package com.garlano.teslakotlin.view.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

interface AutoUpdatableInterface {

    /**
     * dispatchUpdatesTo issues notifyItem* calls, so the adapter must already be serving the new
     * list when this runs.
     */
    fun <T> RecyclerView.Adapter<*>.autoNotify (old: List<T>, new: List<T>, compare: (T, T) -> Boolean) {
        val diff = calculateDiff(old, new, compare)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Calculates difference between to list using generics and a comparator for the item being checked.
     * @param old  List of items before being updated. Needed by DiffUtil.
     * @param new  List of items updated. Needed by DiffUtil.
     * @param compare function use to compare two items. Declared as higher order function.
     * @return a DiffResult containing the items that changed in the process.
     */
    private fun <T> calculateDiff(old: List<T>, new: List<T>, compare: (T, T) -> Boolean): DiffUtil.DiffResult {
        // The diff runs synchronously on the calling thread, and its cost grows with both list
        // sizes.
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // compare decides identity. Items it matches are treated as moved or changed
                // rather than removed and inserted.
                return compare(old[oldItemPosition], new[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Content uses equals(). Matched items that are unequal here are redrawn as
                // changes.
                return old[oldItemPosition] == new[newItemPosition]
            }

            override fun getOldListSize(): Int = old.size

            override fun getNewListSize(): Int = new.size

        })
    }
}
