/*
 * Internal enum where each sunroof constant returns its own lowercase command text from getString.
 */
package com.garlano.teslakotlin.model.remote.request.command

internal enum class SunRoofState {
    VENT {
        override fun getString(): String = "vent"
    },
    CLOSE {
        override fun getString(): String = "close"
    };

    abstract fun getString(): String
}
