package com.garlano.teslakotlin.model.local.room.dao.base

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

abstract class BaseDao<in T> {

    /* INSERT AND REPLACE */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAndReplace(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAndReplace(obj: List<T>): List<Long>

    /* INSERT */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: List<T>): List<Long>

    /* UPDATE */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(obj: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(obj: List<T>)

    //------------------------------------------------------------------------------------

    /* DELETE */
    @Delete
    abstract fun delete(obj: T)

    //------------------------------------------------------------------------------------

    /**
     * Tries to insert the record, if it already exists, it updates it
     */
    open fun upsert(item: T) {
        // With IGNORE, a conflicting insert returns -1 instead of throwing, and only that result
        // triggers the update.
        val id = insert(item)
        if (id == -1L) {
            update(item)
        }
    }

    /**
     * Tries to insert all the records. If at least one already exists (-1L is returned),
     * it updates the records which are already in the database.
     */
    open fun upsert(items: List<T>) {
        // insert returns one row id per item, in the same order as items. The counter i pairs each
        // result with its item.
        val insertResult = insert(items)
        val updateList = mutableListOf<T>()

        var i = 0
        insertResult.forEach {
            if (it == -1L) {
                updateList.add(items[i])
            }
            i++
        }

        // An empty list skips the update call.
        if (updateList.isNotEmpty()) {
            update(updateList)
        }
    }

}
