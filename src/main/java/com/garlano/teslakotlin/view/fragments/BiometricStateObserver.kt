/*
 * Logs each authentication state delivered to it; a null value is logged as the text null.
 */
package com.garlano.teslakotlin.view.fragments

import android.util.Log
import androidx.lifecycle.Observer

internal object BiometricStateObserver : Observer<Boolean> {
    override fun onChanged(authenticated: Boolean?) {
        Log.i("Info", "Biometric Authentication for start car command has state $authenticated")
    }
}
