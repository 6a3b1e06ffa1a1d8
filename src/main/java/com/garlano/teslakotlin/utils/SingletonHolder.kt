package com.garlano.teslakotlin.utils

/**
 * Base for companion objects that build one instance per process from an argument: the first
 * getInstance call creates it with the creator, later calls return the same instance.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { instance = it }
    }
}
