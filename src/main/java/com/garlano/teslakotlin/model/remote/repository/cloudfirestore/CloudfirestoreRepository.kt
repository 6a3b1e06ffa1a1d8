/*
 * Every method fetches the default Firestore instance through the getter, builds a map or model
 * object and passes it to set, update or add without keeping the returned Task, so callers learn
 * nothing of success or failure. Vehicle writes share one document path built from the numeric id.
 * The many command-error reporters differ only in the kind constant they pass to the single
 * private writer for "errors". Because Firestore's update fails on a document that does not exist,
 * createVehicle must have run for a vehicle before updateUtcOffset or the country_code write can
 * take effect.
 */
package com.garlano.teslakotlin.model.remote.repository.cloudfirestore

import com.garlano.teslakotlin.model.pojo.FirebaseApiError
import com.garlano.teslakotlin.model.pojo.TestingApiError
import com.garlano.teslakotlin.model.pojo.VehicleStatistic
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reports to Cloud Firestore: each vehicle ("vehicles/{id}") and its data records
 * ("vehicles/{id}/vehicle_data"), the commands sent ("commands"), logins ("logins") and errors
 * ("errors" for command results, "testing_errors" for failed vehicle requests); and the statistics
 * callable that reads the data records back. Writes are not awaited: a failed report only fails its
 * Task.
 */
object CloudfirestoreRepository {

    /**
     * A getter, not a stored property: the default instance is looked up on each access instead of
     * once when the object initializes.
     */
    private val firestore get() = FirebaseFirestore.getInstance()

    /**
     * The document id is the id in decimal, so vehicle 123456 lives at vehicles/123456;
     * createVehicle, updateUtcOffset and reportVehicleData all address it through here.
     */
    private fun vehicleDocument(vehicleId: Long) = firestore.collection("vehicles").document(vehicleId.toString())

    /**
     * Integer division drops the milliseconds: 1700000000999 ms becomes 1700000000 s.
     */
    private fun timestamp() = System.currentTimeMillis() / 1000

    /**
     * set without merge options replaces the whole document, so calling this again for an existing
     * vehicle drops fields written later by update, such as utc_offset and country_code; a null
     * appVersion is stored as null.
     */
    fun createVehicle(apiAccessToken: String, name: String, appVersion: String?, vehicleId: Long) {
        vehicleDocument(vehicleId).set(
            hashMapOf("id" to vehicleId, "name" to name, "access_token" to apiAccessToken, "app_version" to appVersion)
        )
    }

    /**
     * Stores this device's current offset from UTC, in minutes, on the vehicle, so its records can
     * be read in the owner's day.
     */
    fun updateUtcOffset(vehicleId: Long) {
        // getOffset includes any daylight saving in effect now, and integer division gives whole
        // minutes: UTC+5:30 gives 19800000 / 60000 = 330, and zones west of UTC give negative
        // values.
        vehicleDocument(vehicleId).update(
            hashMapOf("utc_offset" to TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000)
        )
    }

    /**
     * Adds one record of the vehicle's odometer, charge and battery level, dated in this device's
     * day, and keeps the country code on the vehicle. No vehicle, or one without an id, is skipped.
     */
    fun reportVehicleData(vehicleExtended: APIResponse.VehicleExtended?) {
        // Returns before any write when the vehicle or its id is null.
        val vehicleId = vehicleExtended?.vehicleId ?: return
        val now = Date()
        // A separate write from the record below: either can fail alone, and a null country code
        // is stored as null.
        vehicleDocument(vehicleId).update(hashMapOf("country_code" to vehicleExtended.countryCode))
        // add gives the record a generated id; the day string uses SimpleDateFormat's default time
        // zone, the device's, while Locale.US keeps its digits ASCII.
        vehicleDocument(vehicleId).collection("vehicle_data").add(
            VehicleStatistic(
                vehicleExtended.vehicleState?.odometer,
                vehicleExtended.chargeState?.chargeEnergyAdded,
                vehicleExtended.chargeState?.chargeMilesAddedIdeal,
                vehicleExtended.chargeState?.chargeMilesAddedRated,
                now.time / 1000,
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                vehicleExtended.chargeState?.batteryLevel,
                vehicleId
            )
        )
    }

    /**
     * The statistics callable: one entry per day with the day's distance, energy added and battery
     * level spent.
     */
    fun getStatisticsData(vehicleId: Long): Task<HttpsCallableResult> =
        FirebaseFunctions.getInstance().getHttpsCallable("vehicleStatistics").call(hashMapOf("vehicleId" to vehicleId))

    /**
     * vehicleId is stored as given and may be null; reason is null unless passed.
     */
    fun reportCommand(vehicleId: String?, command: String, isSuccess: Boolean, reason: String? = null) {
        firestore.collection("commands").add(
            hashMapOf("vehicle_id" to vehicleId, "command" to command, "success" to isSuccess, "reason" to reason,
                "timestamp" to timestamp())
        )
    }

    /**
     * valid_token is true only for a non-null response whose isValid holds, so a missing and an
     * expired token both record false; the token itself is not written.
     */
    fun reportLogin(response: APIResponse.AuthenticateDeviceModel?, method: String) {
        firestore.collection("logins").add(
            hashMapOf("method" to method, "valid_token" to (response?.isValid() == true), "timestamp" to timestamp())
        )
    }

    /**
     * Goes to testing_errors, unlike reportVehicleListingError, which records the same kind in
     * errors with no country or version.
     */
    fun reportVehicleApiError(message: String, countryCode: String, versionName: String?) =
        reportTestingError(TestingApiError(FirebaseApiError.VEHICLE_LISTING, message, countryCode, versionName))

    fun reportGetVehicleDataError(message: String, countryCode: String, versionName: String?, vehicleId: String?) =
        reportTestingError(TestingApiError(FirebaseApiError.REFRESH_VEHICLE_DATA, message, countryCode, versionName, vehicleId))

    /**
     * Recorded under the same kind as reportGetVehicleDataError, so entries from the two are told
     * apart only by their message.
     */
    fun reportGetVehicleByIdError(message: String, countryCode: String, versionName: String?, vehicleId: String?) =
        reportTestingError(TestingApiError(FirebaseApiError.REFRESH_VEHICLE_DATA, message, countryCode, versionName, vehicleId))

    fun reportVehicleListingError(message: String) = reportError(FirebaseApiError.VEHICLE_LISTING, message)

    /**
     * From here on each reporter passes the whole command response as the result and differs only
     * in the kind constant.
     */
    fun reportActuateFrunkError(response: GenericCommandResponse) = reportError(FirebaseApiError.ACTUATE_FRUNK, response)

    fun reportActuateTrunkError(response: GenericCommandResponse) = reportError(FirebaseApiError.ACTUATE_TRUNK, response)

    fun reportChangeChargeLimit(response: GenericCommandResponse) = reportError(FirebaseApiError.CHANGE_CHARGE_LIMIT, response)

    fun reportCloseChargePortError(response: GenericCommandResponse) = reportError(FirebaseApiError.CLOSE_CHARGE_PORT, response)

    fun reportDecreaseMediaVolError(response: GenericCommandResponse) = reportError(FirebaseApiError.DECREASE_MEDIA_VOLUME, response)

    fun reportHonkHornError(response: GenericCommandResponse) = reportError(FirebaseApiError.HONK_HORN, response)

    fun reportFlashLightsError(response: GenericCommandResponse) = reportError(FirebaseApiError.FLASH_LIGHTS, response)

    fun reportHomeLinkError(response: GenericCommandResponse) = reportError(FirebaseApiError.HOME_LINK, response)

    fun reportIncreaseMediaVolError(response: GenericCommandResponse) = reportError(FirebaseApiError.INCREASE_MEDIA_VOLUME, response)

    fun reportLeftSeatHeatError(response: GenericCommandResponse) = reportError(FirebaseApiError.LEFT_SEAT_HEATER, response)

    fun reportLockDoorsError(response: GenericCommandResponse) = reportError(FirebaseApiError.LOCK_DOORS, response)

    fun reportNextMediaTrackError(response: GenericCommandResponse) = reportError(FirebaseApiError.NEXT_MEDIA_TRACK, response)

    fun reportOpenChargePortError(response: GenericCommandResponse) = reportError(FirebaseApiError.OPEN_CHARGE_PORT, response)

    fun reportPreviousMediaTrackError(response: GenericCommandResponse) = reportError(FirebaseApiError.PREVIOUS_MEDIA_TRACK, response)

    fun reportStartVehicleError(response: GenericCommandResponse) = reportError(FirebaseApiError.REMOTE_START_VEHICLE, response)

    fun reportRightSeatHeatError(response: GenericCommandResponse) = reportError(FirebaseApiError.RIGHT_SEAT_HEATER, response)

    fun reportSentryModeError(response: GenericCommandResponse) = reportError(FirebaseApiError.SENTRY_MODE, response)

    fun reportSetTemperatureError(response: GenericCommandResponse) = reportError(FirebaseApiError.SET_TEMPERATURE, response)

    fun reportShareLocationError(response: GenericCommandResponse) = reportError(FirebaseApiError.SHARE_LOCATION, response)

    fun reportStartChargingError(response: GenericCommandResponse) = reportError(FirebaseApiError.START_CHARGING, response)

    fun reportStartClimateControlError(response: GenericCommandResponse) = reportError(FirebaseApiError.START_CLIMATE_CONTROL, response)

    fun reportStopChargingError(response: GenericCommandResponse) = reportError(FirebaseApiError.STOP_CHARGING, response)

    fun reportStopClimateControlError(response: GenericCommandResponse) = reportError(FirebaseApiError.STOP_CLIMATE_CONTROL, response)

    fun reportDefrostError(response: GenericCommandResponse) = reportError(FirebaseApiError.TOGGLE_DEFROST, response)

    fun reportToggleMediaPlaybackError(response: GenericCommandResponse) = reportError(FirebaseApiError.TOGGLE_MEDIA_PLAYBACK, response)

    fun reportUnlockDoorsError(response: GenericCommandResponse) = reportError(FirebaseApiError.UNLOCK_DOORS, response)

    fun reportValetModeError(response: GenericCommandResponse) = reportError(FirebaseApiError.VALET_MODE, response)

    fun reportWindowControl(response: GenericCommandResponse) = reportError(FirebaseApiError.WINDOW_CONTROL, response)

    /**
     * request is one of FirebaseApiError's kind constants; result is either a message string or a
     * command response, and both go into one FirebaseApiError document.
     */
    private fun reportError(request: String, result: Any?) {
        firestore.collection("errors").add(FirebaseApiError(request, result))
    }

    private fun reportTestingError(error: TestingApiError) {
        firestore.collection("testing_errors").add(error)
    }
}
