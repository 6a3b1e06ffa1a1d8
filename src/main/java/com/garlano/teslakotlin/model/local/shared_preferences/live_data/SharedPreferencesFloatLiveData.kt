/*
 * Exposes a Float SharedPreferences entry through the shared LiveData base by reading it with
 * getFloat.
 */
package com.garlano.teslakotlin.model.local.shared_preferences.live_data

import android.content.SharedPreferences

class SharedPreferencesFloatLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: Float?
) : SharedPreferenceLiveData<Float>(sharedPrefs, key, defValue) {

    /**
     * A null default is read as 1f, not 0f.
     */
    override fun getValueFromPreferences(key: String, defValue: Float?) = sharedPrefs.getFloat(key, defValue ?: 1f)
}
