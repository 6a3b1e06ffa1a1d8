/*
 * Declares Retrofit GET calls that read vehicle listings and per-vehicle state. Every call takes
 * the full Authorization header value and sends it verbatim. Every call except getAllVehicles
 * substitutes vehicleId into the path. Paths have no leading slash and resolve against the base
 * URL's path, which Retrofit requires to end in a slash. Each call returns a Response wrapper, so
 * HTTP errors appear as a non-successful Response rather than an exception.
 */
package com.garlano.teslakotlin.model.remote.api

import com.garlano.teslakotlin.model.remote.response.APIResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface VehiclesAPI {

    /**
     * This call has no path parameter, so only the token varies between calls.
     */
    @GET("api/1/vehicles")
    @Headers("Content-Type:application/json")
    suspend fun getAllVehicles(
            @Header("Authorization") token: String): Response<APIResponse.VehiclesReponse>

    @GET("api/1/vehicles/{vehicle_id}")
    @Headers("Content-Type:application/json")
    suspend fun getVehicle(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.VehicleResponse>

    /**
     * This call fetches the combined vehicle_data resource in one extended response, while the
     * data_request calls below each fetch a single section.
     */
    @GET("api/1/vehicles/{vehicle_id}/vehicle_data")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleData(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String):
            Response<APIResponse.VehicleExtendedResponse>

    /**
     * The data_request calls share one shape and differ only in the final path segment and the
     * response type that segment is parsed into.
     */
    @GET("api/1/vehicles/{vehicle_id}/data_request/charge_state")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleChargeState(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.ChargeStateResponse>

    @GET("api/1/vehicles/{vehicle_id}/data_request/climate_state")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleClimateState(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.ClimateStateResponse>

    @GET("api/1/vehicles/{vehicle_id}/data_request/drive_state")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleDriveState(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.DriveStateResponse>

    @GET("api/1/vehicles/{vehicle_id}/data_request/gui_settings")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleGuiSettings(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.GuiSettingsResponse>

    /**
     * mobile_enabled and nearby_charging_sites sit directly under the vehicle path, not under
     * data_request.
     */
    @GET("api/1/vehicles/{vehicle_id}/mobile_enabled")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleMobileEnabled(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String):
            Response<APIResponse.MobileEnabledResponse>

    @GET("api/1/vehicles/{vehicle_id}/nearby_charging_sites")
    @Headers("Content-Type:application/json")
    suspend fun getNearbyChargers(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.ChargingSitesResponse>

    /**
     * vehicle_config and vehicle_state return to the data_request prefix.
     */
    @GET("api/1/vehicles/{vehicle_id}/data_request/vehicle_config")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleConfig(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.VehicleConfigResponse>

    @GET("api/1/vehicles/{vehicle_id}/data_request/vehicle_state")
    @Headers("Content-Type:application/json")
    suspend fun getVehicleState(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String)
            : Response<APIResponse.VehicleStateResponse>
}
