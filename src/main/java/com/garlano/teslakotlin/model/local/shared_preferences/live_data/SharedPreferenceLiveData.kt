package com.garlano.teslakotlin.model.local.shared_preferences.live_data

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * Holds the value stored under key, read once at construction, so value is set before anyone
 * observes. While observed, every change of that key is read again and emitted.
 */
abstract class SharedPreferenceLiveData<T>(
    protected val sharedPrefs: SharedPreferences,
    private val key: String,
    private val defValue: T?
) : LiveData<T>() {

    // Kept as a field: SharedPreferences holds its listeners only weakly.
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) {
                value = getValueFromPreferences(key, defValue)
            }
        }

    init {
        value = getValueFromPreferences(key, defValue)
    }

    abstract fun getValueFromPreferences(key: String, defValue: T?): T?

    override fun onActive() {
        super.onActive()
        value = getValueFromPreferences(key, defValue)
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
