/*
 * Exposes a Boolean SharedPreferences entry through the shared LiveData base by reading it with
 * getBoolean.
 */
package com.garlano.teslakotlin.model.local.shared_preferences.live_data

import android.content.SharedPreferences

class SharedPreferencesBooleanLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: Boolean?
) : SharedPreferenceLiveData<Boolean>(sharedPrefs, key, defValue) {

    /**
     * A null default is read as false.
     */
    override fun getValueFromPreferences(key: String, defValue: Boolean?) = sharedPrefs.getBoolean(key, defValue ?: false)
}
