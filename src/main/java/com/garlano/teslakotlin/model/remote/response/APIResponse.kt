/*
 * Gson fills these data classes from the JSON, mapping each wire name through SerializedName onto
 * a Kotlin property. The token models carry the results of the login exchanges, and
 * AuthenticateDeviceModel turns its token into the header form the vehicle API calls take.
 * VehicleExtended bundles the state sections that the single-section wrappers below carry one at a
 * time. A few state classes add derived getters that turn raw numbers or strings into booleans,
 * text or the ChargingState enum, returning null when the raw field is missing so an unknown value
 * stays apart from a known false.
 */
package com.garlano.teslakotlin.model.remote.response

import com.garlano.teslakotlin.model.enums.ChargingState
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Response bodies of the account service and the vehicle API. Every field is nullable, because
 * the server may leave any of them out; the vehicle API wraps each body in "response".
 */
class APIResponse {

    /**
     * The vehicle API token. created_at and expires_in are in seconds.
     */
    data class AuthenticateDeviceModel(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("expires_in") val expiresIn: Long? = null,
        @SerializedName("refresh_token") val refreshToken: String? = null,
        @SerializedName("created_at") val createdAt: Long? = null
    ) : Serializable {
        // Valid while not expired; without both times the token counts as expired.
        fun isValid() = createdAt != null && expiresIn != null &&
            System.currentTimeMillis() / 1000 < createdAt + expiresIn

        /**
         * A null accessToken is wrapped too, and its header then reads "Bearer null".
         */
        fun toAccessTokenFormat() = APIBody.AccessToken(accessToken)
    }

    /**
     * As in every model here, all parameters have defaults, so Kotlin also emits a no-argument
     * constructor for Gson to start from. The fields match RefreshBearerToken, but the two types
     * keep one exchange's response from being passed where the other is expected.
     */
    data class BearerToken(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("refresh_token") val refreshToken: String? = null
    ) : Serializable

    data class RefreshBearerToken(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("refresh_token") val refreshToken: String? = null
    ) : Serializable

    /**
     * response is null when the key is absent, which is distinct from an empty list of vehicles.
     */
    data class VehiclesReponse(@SerializedName("response") val response: List<Vehicle>? = null) : Serializable

    /**
     * state is "online", "asleep" or "offline".
     */
    data class Vehicle(
        @SerializedName("vehicle_id") val vehicleId: Long? = null,
        @SerializedName("id_s") val idString: String? = null,
        @SerializedName("display_name") val displayName: String? = null,
        @SerializedName("state") val state: String = ""
    ) : Serializable

    /**
     * The single-vehicle wrapper: one Vehicle, or null when response is absent.
     */
    data class VehicleResponse(@SerializedName("response") val response: Vehicle? = null) : Serializable

    /**
     * The wake call answers with the same Vehicle shape, so its state can be read as after any
     * single-vehicle request.
     */
    data class WakeUpResponse(@SerializedName("response") val response: Vehicle? = null) : Serializable

    /**
     * countryCode is the only var in VehicleExtended, so it can be assigned after parsing.
     */
    data class VehicleExtendedResponse(@SerializedName("response") val response: VehicleExtended? = null) : Serializable

    /**
     * vehicle_data: the vehicle with every state section. countryCode is set by the app, not the
     * server.
     */
    data class VehicleExtended(
        @SerializedName("vehicle_id") val vehicleId: Long? = null,
        @SerializedName("display_name") val displayName: String? = null,
        @SerializedName("charge_state") val chargeState: ChargeState? = null,
        @SerializedName("climate_state") val climateState: ClimateState? = null,
        @SerializedName("vehicle_state") val vehicleState: VehicleState? = null,
        @SerializedName("drive_state") val driveState: DriveState? = null,
        @SerializedName("vehicle_config") val vehicleConfig: VehicleConfig? = null,
        @SerializedName("country_code") var countryCode: String? = null
    ) : Serializable

    /**
     * Ranges are in miles; timestamp is in milliseconds.
     */
    data class ChargeState(
        @SerializedName("battery_level") val batteryLevel: Double? = null,
        @SerializedName("ideal_battery_range") val idealBatteryRange: Double? = null,
        @SerializedName("charge_limit_soc") val chargeLimitSoc: Double? = null,
        @SerializedName("charge_limit_soc_min") val chargeLimitSocMin: Int? = null,
        @SerializedName("charge_limit_soc_max") val chargeLimitSocMax: Int? = null,
        @SerializedName("charging_state") val chargingState: String? = null,
        @SerializedName("charge_port_door_open") val isChargePortDoorOpen: Boolean? = null,
        @SerializedName("charge_energy_added") val chargeEnergyAdded: Double? = null,
        @SerializedName("charge_miles_added_ideal") val chargeMilesAddedIdeal: Double? = null,
        @SerializedName("charge_miles_added_rated") val chargeMilesAddedRated: Double? = null,
        @SerializedName("timestamp") val timestampUnixMillis: Long? = null
    ) : Serializable {
        /**
         * toInt truncates toward zero, so 79.6 gives "79%" and 100.0 gives "100%"; a null level
         * gives null, not text.
         */
        val batteryLevelFormatted get() = batteryLevel?.let { "${it.toInt()}%" }

        // charging_state as the enum, matched by its text; states the enum lacks give null.
        val chargingStateEnum get() = ChargingState.values().firstOrNull { it.toString() == chargingState }
    }

    /**
     * Temperatures are in Celsius; timestamp is in milliseconds.
     */
    data class ClimateState(
        @SerializedName("inside_temp") val insideTemperature: Double? = null,
        @SerializedName("outside_temp") val outsideTemperature: Double? = null,
        @SerializedName("driver_temp_setting") val driverTemperatureSetting: Double? = null,
        @SerializedName("max_avail_temp") val maxAvailTemperature: Double? = null,
        @SerializedName("min_avail_temp") val minAvailTemperature: Double? = null,
        @SerializedName("is_climate_on") val isClimateOn: Boolean? = null,
        @SerializedName("defrost_mode") val defrostModeInt: Int? = null,
        @SerializedName("remote_heater_control_enabled") val remoteHeaterControlEnabled: Boolean? = null,
        @SerializedName("seat_heater_left") val seatHeaterLeftState: Int? = null,
        @SerializedName("seat_heater_right") val seatHeaterRightState: Int? = null,
        @SerializedName("timestamp") val timestamp: Long? = null
    ) : Serializable

    /**
     * ft and rt (frunk, trunk) and the four windows are 0 when closed.
     */
    data class VehicleState(
        @SerializedName("locked") val isLocked: Boolean? = null,
        @SerializedName("ft") val frontTrunk: Int? = null,
        @SerializedName("rt") val rearTrunk: Int? = null,
        @SerializedName("fd_window") val frontDriverWindow: Int? = null,
        @SerializedName("fp_window") val frontPassengerWindow: Int? = null,
        @SerializedName("rd_window") val rearDriverWindow: Int? = null,
        @SerializedName("rp_window") val rearPassengerWindow: Int? = null,
        @SerializedName("remote_start") val isRemoteStart: Boolean? = null,
        @SerializedName("remote_start_enabled") val isRemoteStartEnabled: Boolean? = null,
        @SerializedName("remote_start_supported") val isRemoteStartSupported: Boolean? = null,
        @SerializedName("sentry_mode") val isSentryMode: Boolean? = null,
        @SerializedName("sentry_mode_available") val isSentryModeAvailable: Boolean? = null,
        @SerializedName("valet_mode") val isValetMode: Boolean? = null,
        @SerializedName("homelink_nearby") val isHomeLinkNearby: Boolean? = null,
        @SerializedName("odometer") val odometer: Double? = null
    ) : Serializable {
        /**
         * Any value other than 0 counts as open, so 1 and 2 both give true; a missing ft gives
         * null rather than false.
         */
        val isFrontTrunkOpen get() = frontTrunk?.let { it != 0 }

        /**
         * Same rule for rt: 0 gives false, other values true, and null stays null.
         */
        val isRearTrunkOpen get() = rearTrunk?.let { it != 0 }

        /**
         * Unlike the trunk getters, missing windows count as closed: fd 0, fp null, rd 3, rp 0
         * gives true, while all four null gives false, so the result is never null.
         */
        fun areWindowsOpen() = listOf(frontDriverWindow, frontPassengerWindow, rearDriverWindow, rearPassengerWindow)
            .any { it != null && it != 0 }
    }

    /**
     * Each coordinate is nullable on its own, so one may be present without the other.
     */
    data class DriveState(
        @SerializedName("latitude") val latitude: Double? = null,
        @SerializedName("longitude") val longitude: Double? = null
    ) : Serializable

    /**
     * can_actuate_trunks is null when the server leaves it out, which is distinct from false.
     */
    data class VehicleConfig(
        @SerializedName("car_type") val carType: String? = null,
        @SerializedName("exterior_color") val exteriorColor: String? = null,
        @SerializedName("can_actuate_trunks") val canActuateTrunks: Boolean? = null
    ) : Serializable

    /**
     * Unit names are kept as the server's strings; nothing here converts values into them.
     */
    data class GuiSettings(
        @SerializedName("gui_distance_units") val guiDistanceUnits: String? = null,
        @SerializedName("gui_temperature_units") val guiTemperatureUnits: String? = null
    ) : Serializable

    /**
     * Each of these wrappers carries one section under the same "response" key, using the model
     * VehicleExtended embeds, so both calls parse alike.
     */
    data class ChargeStateResponse(@SerializedName("response") val response: ChargeState? = null) : Serializable

    data class ClimateStateResponse(@SerializedName("response") val response: ClimateState? = null) : Serializable

    data class VehicleStateResponse(@SerializedName("response") val response: VehicleState? = null) : Serializable

    data class DriveStateResponse(@SerializedName("response") val response: DriveState? = null) : Serializable

    data class VehicleConfigResponse(@SerializedName("response") val response: VehicleConfig? = null) : Serializable

    data class GuiSettingsResponse(@SerializedName("response") val response: GuiSettings? = null) : Serializable

    /**
     * A bare Boolean under response, null when the key is absent.
     */
    data class MobileEnabledResponse(@SerializedName("response") val response: Boolean? = null) : Serializable

    /**
     * Kept as raw JSON: nothing reads the sites yet.
     */
    data class ChargingSitesResponse(@SerializedName("response") val response: JsonElement? = null)
}
