/*
 * Turns event-name constants into analytics events and logs them through Firebase Analytics, and
 * also records the current screen. A caller first asks getFirebaseEvent for a FirebaseEvent built
 * from a name and an optional FirebaseEventParameters, then hands the result to
 * reportAnalyticsEvent. That method turns the event's parameter list into a Bundle and logs it
 * under the event's label. Every call on one manager goes through the same FirebaseAnalytics
 * instance, which is created from the application context when the manager is built.
 */
package com.garlano.teslakotlin.utils.managers.firebase

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.garlano.teslakotlin.utils.SingletonHolder
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventManager(val app: Application) {

    /**
     * The companion passes the constructor reference to SingletonHolder, so the manager is built
     * from an Application rather than an Activity. Most constants below are both the lookup key
     * for getFirebaseEvent and the label that gets logged.
     */
    companion object : SingletonHolder<FirebaseEventManager, Application>(::FirebaseEventManager) {
        /**
         * getFirebaseEvent has no branch for the SCREEN_ names, so they only produce output when
         * passed to reportScreen.
         */
        const val SCREEN_HOME = "SCREEN_HOME"
        const val SCREEN_MAPS = "SCREEN_MAPS"
        const val SCREEN_CONTROLS = "SCREEN_CONTROLS"
        const val SCREEN_SETTINGS = "SCREEN_SETTINGS"

        /**
         * LOGIN is the one name logged under a different label: "login" with method "normal".
         */
        const val LOGIN = "LOGIN"

        const val ADD_FAVORITE = "ADD_FAVORITE"
        const val ADD_HOME = "ADD_HOME"
        const val ADD_WORK = "ADD_WORK"
        const val BIOMETRIC_LOGIN_AUTH = "BIOMETRIC_LOGIN_AUTH"
        const val BIOMETRIC_REMOTE_START_AUTH = "BIOMETRIC_REMOTE_START_AUTH"
        const val COMMAND_CANCEL_SOFTWARE_UPDATE = "COMMAND_CANCEL_SOFTWARE_UPDATE"
        const val COMMAND_CLOSE_CHARGE_DOOR = "COMMAND_CLOSE_CHARGE_DOOR"
        const val COMMAND_FLASH_LIGHTS = "COMMAND_FLASH_LIGHTS"
        const val COMMAND_GO_HOME = "COMMAND_GO_HOME"
        const val COMMAND_GO_WORK = "COMMAND_GO_WORK"
        const val COMMAND_HONK_HORN = "COMMAND_HONK_HORN"
        const val COMMAND_LOCK_DOORS = "COMMAND_LOCK_DOORS"
        const val COMMAND_NEXT_FAVORITE = "COMMAND_NEXT_FAVORITE"
        const val COMMAND_NEXT_TRACK = "COMMAND_NEXT_TRACK"
        const val COMMAND_OPEN_CHARGE_DOOR = "COMMAND_OPEN_CHARGE_DOOR"
        const val COMMAND_OPEN_FRUNK = "COMMAND_OPEN_FRUNK"
        const val COMMAND_OPEN_TRUNK = "COMMAND_OPEN_TRUNK"
        const val COMMAND_PREVIOUS_FAVORITE = "COMMAND_PREVIOUS_FAVORITE"
        const val COMMAND_PREVIOUS_TRACK = "COMMAND_PREVIOUS_TRACK"
        const val COMMAND_RESET_VALET_PIN = "COMMAND_RESET_VALET_PIN"
        const val COMMAND_SCHEDULE_SOFTWARE_UPDATE = "COMMAND_SCHEDULE_SOFTWARE_UPDATE"
        const val COMMAND_SENTRY_MODE = "COMMAND_SENTRY_MODE"
        const val COMMAND_SET_DEFROST = "COMMAND_SET_DEFROST"
        const val COMMAND_SET_SEAT_HEATER = "COMMAND_SET_SEAT_HEATER"
        const val COMMAND_SET_STEERING_WHEEL_HEATER = "COMMAND_SET_STEERING_WHEEL_HEATER"
        const val COMMAND_SET_SUN_ROOF = "COMMAND_SET_SUN_ROOF"
        const val COMMAND_SET_TEMPERATURE = "COMMAND_SET_TEMPERATURE"
        const val COMMAND_SHARE = "COMMAND_SHARE"
        const val COMMAND_START_AUTO_CONDITIONING = "COMMAND_START_AUTO_CONDITIONING"
        const val COMMAND_START_CHARGING = "COMMAND_START_CHARGING"
        const val COMMAND_START_VEHICLE = "COMMAND_START_VEHICLE"
        const val COMMAND_STOP_AUTO_CONDITIONING = "COMMAND_STOP_AUTO_CONDITIONING"
        const val COMMAND_STOP_CHARGING = "COMMAND_STOP_CHARGING"
        const val COMMAND_TOGGLE_PLAYBACK = "COMMAND_TOGGLE_PLAYBACK"
        const val COMMAND_TRIGGER_HOMELINK = "COMMAND_TRIGGER_HOMELINK"
        const val COMMAND_UNLOCK_DOORS = "COMMAND_UNLOCK_DOORS"
        const val COMMAND_VALET_MODE = "COMMAND_VALET_MODE"
        const val COMMAND_VOLUME_DOWN = "COMMAND_VOLUME_DOWN"
        const val COMMAND_VOLUME_UP = "COMMAND_VOLUME_UP"
        const val COMMAND_WINDOW_CONTROL = "COMMAND_WINDOW_CONTROL"
        const val COMMAND_SPEED_LIMIT_ACTIVATE = "COMMAND_SPEED_LIMIT_ACTIVATE"
        const val COMMAND_SPEED_LIMIT_DEACTIVATE = "COMMAND_SPEED_LIMIT_DEACTIVATE"
        const val COMMAND_SPEED_LIMIT_CLEAR_PIN = "COMMAND_SPEED_LIMIT_CLEAR_PIN"
        const val COMMAND_CHANGE_LIMIT_STANDARD = "COMMAND_CHANGE_LIMIT_STANDARD"
        const val COMMAND_CHANGE_LIMIT_MAX_RANGE = "COMMAND_CHANGE_LIMIT_MAX_RANGE"
        const val COMMAND_SEED_LIMIT_SET_LIMIT = "COMMAND_SEED_LIMIT_SET_LIMIT"
        const val COMMAND_CHANGE_LIMIT_PERCENTAGE = "COMMAND_CHANGE_LIMIT_PERCENTAGE"

        const val DISTANCE_UNITS = "DISTANCE_UNITS"
        const val TEMPERATURE_UNITS = "TEMPERATURE_UNITS"
    }

    /**
     * Uses the application context, so the manager does not keep any Activity alive between
     * reports.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(app.applicationContext)

    fun reportScreen(screenConstant: String, activity: Activity) {
        // A null class override lets Firebase record the activity's own class name next to the
        // given screen name.
        firebaseAnalytics.setCurrentScreen(activity, screenConstant, null)
    }

    /**
     * Looks the name up and returns a FirebaseEvent whose parameters come from the matching field
     * of parametersValues. Branches that read parametersValues throw a NullPointerException if the
     * object or the field they need is null, so callers must fill exactly the field for that
     * event. For example, ADD_HOME needs no parameters and returns a label with an empty list.
     */
    fun getFirebaseEvent(event: String, parametersValues: FirebaseEventParameters? = null) : FirebaseEvent? {
        val firebaseEvent = when (event) {

            LOGIN -> FirebaseEvent("login", arrayListOf(Pair("method", "normal")))

            // Single-value events always store their one parameter under the key "value".
            BIOMETRIC_LOGIN_AUTH -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.biometricLoginAuth!!)))
            DISTANCE_UNITS -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.distanceUnits!!)))
            TEMPERATURE_UNITS -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.temperatureUnits!!)))

            // These names get an empty parameter list, so getBundle returns null and the event is
            // logged without parameters.
            ADD_FAVORITE,
            ADD_HOME,
            ADD_WORK,
            COMMAND_TRIGGER_HOMELINK,
            COMMAND_START_CHARGING,
            COMMAND_CLOSE_CHARGE_DOOR,
            COMMAND_LOCK_DOORS,
            COMMAND_OPEN_CHARGE_DOOR,
            COMMAND_UNLOCK_DOORS,
            COMMAND_FLASH_LIGHTS,
            COMMAND_HONK_HORN,
            COMMAND_STOP_CHARGING,
            COMMAND_SET_SEAT_HEATER,
            COMMAND_START_AUTO_CONDITIONING,
            COMMAND_STOP_AUTO_CONDITIONING,
            COMMAND_OPEN_FRUNK,
            COMMAND_OPEN_TRUNK,
            COMMAND_GO_HOME,
            COMMAND_GO_WORK,
            COMMAND_PREVIOUS_TRACK,
            COMMAND_NEXT_TRACK,
            COMMAND_TOGGLE_PLAYBACK,
            COMMAND_START_VEHICLE,
            COMMAND_SHARE,
            COMMAND_VOLUME_DOWN,
            COMMAND_VOLUME_UP -> FirebaseEvent(event, arrayListOf())

            COMMAND_VALET_MODE -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.valetActivated!!)))
            COMMAND_CHANGE_LIMIT_PERCENTAGE -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.chargeLimit!!)))
            COMMAND_SENTRY_MODE -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.sentryModeActive!!)))
            COMMAND_SET_DEFROST -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.defrostActive!!)))
            COMMAND_WINDOW_CONTROL -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.commandWindowControl!!)))
            BIOMETRIC_REMOTE_START_AUTH -> FirebaseEvent(event, arrayListOf(Pair("value", parametersValues!!.biometricRemoteStartAuth!!)))
            COMMAND_SET_TEMPERATURE -> {
                // The second access needs no !! because the previous line's !! has already
                // smart-cast parametersValues to non-null. The resulting bundle holds two keys,
                // DRIVER and PASSENGER.
                FirebaseEvent(event, arrayListOf(
                        Pair("DRIVER", parametersValues!!.driverTemperature!!),
                        Pair("PASSENGER", parametersValues.passengerTemperature!!)))
            }

            else -> null
        }
        // Any name without a branch, including several COMMAND_ constants and all SCREEN_ ones,
        // yields null, and reportAnalyticsEvent then logs nothing.
        return firebaseEvent
    }

    fun reportAnalyticsEvent(event: FirebaseEvent?) {
        // Null is accepted so the result of getFirebaseEvent can be passed straight in without a
        // check.
        if (event != null) {
            firebaseAnalytics.logEvent(event.label, event.getBundle())
        }
    }

    /**
     * As an inner class, each event holds a reference to the manager that created it, so events
     * are made through a manager instance. The values are typed Any and are only narrowed when the
     * bundle is built.
     */
    inner class FirebaseEvent(val label: String, val parameters: ArrayList<Pair<String, Any>>) {

        private fun addValueToBundle(bundle: Bundle, key: String, value: Any) {
            // Only String, Int, Double, Float and Boolean are written. A value of any other type,
            // such as a Long, leaves its key out of the bundle without any error.
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Boolean -> bundle.putBoolean(key, value)
            }
        }

        /**
         * Builds a new Bundle on every call and returns null for an empty list, which logEvent
         * accepts as "no parameters". If a key appears twice, the later put overwrites the earlier
         * value.
         */
        fun getBundle() : Bundle? {
            if (parameters.isEmpty()) {
                return null
            }
            val bundle = Bundle()
            parameters.forEach {
                addValueToBundle(bundle, it.first, it.second)
            }
            return bundle
        }
    }
}
