/*
 * Pairs the label of a requested vehicle action with whatever result came back, written through
 * Gson under the keys request and result. The companion holds the fixed request labels, one per
 * action, so callers pass a shared constant instead of typing the text by hand.
 */
package com.garlano.teslakotlin.model.pojo

import com.google.gson.annotations.SerializedName

/**
 * request can never be null, while result is Any? so a response of any shape, or none at all, can
 * be stored with it.
 */
data class FirebaseApiError(@SerializedName("request") val request: String, @SerializedName("result") val result: Any?){
    /**
     * The labels are readable phrases rather than codes, so editing one changes the request text
     * stored from then on.
     */
    companion object{
        const val ACTUATE_FRUNK = "Actuate Frunk"
        const val ACTUATE_TRUNK = "Actuate Trunk"
        const val CHANGE_CHARGE_LIMIT = "Change Charge Limit"
        const val CLOSE_CHARGE_PORT = "Close Charge Port"
        const val DECREASE_MEDIA_VOLUME = "Decrease Media Volume"
        const val HONK_HORN = "Honk Horn"
        const val FLASH_LIGHTS = "Flash Lights"
        const val HOME_LINK = "Home Link"
        const val INCREASE_MEDIA_VOLUME = "Increase Media Volume"
        const val LEFT_SEAT_HEATER = "Remote Seat Heater (Left)"
        const val LOCK_DOORS = "Lock Doors"
        /**
         * These media labels leave out the word Track that appears in the constant names.
         */
        const val NEXT_MEDIA_TRACK = "Next Media"
        const val OPEN_CHARGE_PORT = "Open Charge Port"
        const val PREVIOUS_MEDIA_TRACK = "Previous Media"
        const val REFRESH_VEHICLE_DATA = "Refresh Vehicle Data"
        const val REMOTE_START_VEHICLE = "Remote Start Vehicle"
        const val RIGHT_SEAT_HEATER = "Remote Seat Heater (Right)"
        const val SENTRY_MODE = "Sentry Mode"
        const val SET_TEMPERATURE = "Set Temperature"
        const val SHARE_LOCATION = "Share Location"
        const val START_CHARGING = "Start Charging"
        const val START_CLIMATE_CONTROL = "Start Climate Control"
        const val STOP_CHARGING = "Stop Charging"
        const val STOP_CLIMATE_CONTROL = "Stop Climate Control"
        const val TOGGLE_DEFROST = "Toggle Defrost"
        const val TOGGLE_MEDIA_PLAYBACK = "Toggle Media Playback"
        const val UNLOCK_DOORS = "Unlock Doors"
        const val VALET_MODE = "Valet Mode"
        const val VEHICLE_LISTING = "Vehicle Listing"
        const val WINDOW_CONTROL = "Window Control"
    }
}
