// Stand-in for Cloud Functions for Firebase: callables by name, run here in the process against the
// Firestore stand-in. The one the app calls is "vehicleStatistics" (see VehicleStatisticsCallable.kt).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFunctions private constructor() {
    private val callables = mapOf<String, (Any?) -> Any?>("vehicleStatistics" to ::vehicleStatistics)

    fun getHttpsCallable(name: String) = HttpsCallableReference(name, callables[name])

    companion object {
        private val shared by lazy { FirebaseFunctions() }

        @JvmStatic
        fun getInstance() = shared
    }
}

class HttpsCallableReference internal constructor(private val name: String, private val callable: ((Any?) -> Any?)?) {
    /** Fails with an exception, as a call to the server would, when the function is unknown or throws. */
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        val function = callable ?: throw IllegalArgumentException("NOT_FOUND: no callable named $name")
        Tasks.forResult(HttpsCallableResult(function(data)))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)
