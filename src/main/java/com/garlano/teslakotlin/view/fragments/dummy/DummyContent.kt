/*
 * Builds 25 sample items once, on first access of the object, and keeps each one both in creation
 * order in a list and by its id in a map.
 */
package com.garlano.teslakotlin.view.fragments.dummy

object DummyContent {

    val ITEMS: MutableList<DummyItem> = mutableListOf()
    val ITEM_MAP: MutableMap<String, DummyItem> = mutableMapOf()
    private val COUNT = 25

    init {
        (1..COUNT).forEach() {
            addItem(createDummyItem(it))
        }
    }

    private fun addItem(item: DummyContent.DummyItem) {
        ITEMS.add(item)
        ITEM_MAP.put(item.id, item)
    }

    private fun createDummyItem(position: Int): DummyContent.DummyItem {
        return DummyContent.DummyItem(position.toString(), "Item $position", makeDetails(position))
    }

    private fun makeDetails(position: Int): String {
        val builder = StringBuilder()
        builder.append("Details about Item: ").append(position)
        (0..position - 1).forEach({ builder.append("\nMore details information here.") })
        return builder.toString()
    }

    data class DummyItem(val id: String, val content: String, val details: String) {
        override fun toString(): String = content
    }
}
