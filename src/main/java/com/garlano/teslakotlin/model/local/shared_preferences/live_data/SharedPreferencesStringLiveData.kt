/*
 * Exposes a String SharedPreferences entry through the shared LiveData base by reading it with
 * getString.
 */
package com.garlano.teslakotlin.model.local.shared_preferences.live_data

import android.content.SharedPreferences

class SharedPreferencesStringLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: String?
) : SharedPreferenceLiveData<String>(sharedPrefs, key, defValue) {

    /**
     * A null default is swapped for an empty string before the lookup.
     */
    override fun getValueFromPreferences(key: String, defValue: String?) = sharedPrefs.getString(key, defValue ?: "")
}
