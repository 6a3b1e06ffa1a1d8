/*
 * Declares the rater and session bookkeeping that PreferencesHelper persists: a consumed-rater
 * flag that can be set and reset, two session timestamps, and a session counter.
 */
package com.garlano.teslakotlin.model.local.shared_preferences

interface TrackerSettingsInterface {

    /* Rater */
    fun isRaterConsumed(): Boolean
    fun consumeRater()
    fun resetConsumedRaterState()

    /* Sessions */
    fun setSessionStartedTimestamp(timestamp: Long)
    fun setLastExitedAppTimestamp(timestamp: Long)
    fun incrementSessionCount()


    fun getSessionStartedTimestamp(): Long
    fun getLastExitedAppTimestamp(): Long
    fun getSessionsCount(): Int
    fun resetSessionsCount()


}
