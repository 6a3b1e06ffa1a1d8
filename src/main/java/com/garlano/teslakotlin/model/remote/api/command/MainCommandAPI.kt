/*
 * Declares Retrofit POST calls for general vehicle commands. Each call takes the full
 * Authorization header value, sent verbatim, and a vehicleId substituted into a path relative to
 * the base URL. Calls with a body serialize their command object as JSON through the configured
 * converter; the others post no body. Every call except wakeUpVehicle returns
 * GenericCommandResponse. All calls return a Response wrapper, so HTTP failures show up as
 * unsuccessful responses rather than exceptions.
 */
package com.garlano.teslakotlin.model.remote.api.command

import com.garlano.teslakotlin.model.remote.request.command.ActuateTrunkCommand
import com.garlano.teslakotlin.model.remote.request.command.HomeLinkCommand
import com.garlano.teslakotlin.model.remote.request.command.RemoteStartCommand
import com.garlano.teslakotlin.model.remote.request.command.SetSentryModeCommand
import com.garlano.teslakotlin.model.remote.request.command.SetValetModeCommand
import com.garlano.teslakotlin.model.remote.request.command.ShareToVehicleCommand
import com.garlano.teslakotlin.model.remote.request.command.SunRoofControlCommand
import com.garlano.teslakotlin.model.remote.request.command.WindowControlCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface MainCommandAPI {

    /**
     * The path is the same for every trunk request, so anything that varies travels in
     * ActuateTrunkCommand.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/actuate_trunk")
    @Headers("Content-Type:application/json")
    suspend fun actuateTrunk(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: ActuateTrunkCommand
    ): Response<GenericCommandResponse>

    /**
     * Flash and honk use the simplest shape here: a token and a vehicle id, with no body.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/flash_lights")
    @Headers("Content-Type:application/json")
    suspend fun flashLights(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/honk_horn")
    @Headers("Content-Type:application/json")
    suspend fun honkHorn(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Lock and unlock use separate paths rather than one toggle with a body; unlockDoors appears
     * further down.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/door_lock")
    @Headers("Content-Type:application/json")
    suspend fun lockDoors(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * The path is the generic sun_roof_control, so the action openSunroof performs comes from its
     * SunRoofControlCommand body.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/sun_roof_control")
    @Headers("Content-Type:application/json")
    suspend fun openSunroof(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: SunRoofControlCommand
    ): Response<GenericCommandResponse>

    /**
     * remote_start_drive needs a RemoteStartCommand body, unlike the body-less lock and light
     * calls.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/remote_start_drive")
    @Headers("Content-Type:application/json")
    suspend fun remoteStart(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: RemoteStartCommand
    ): Response<GenericCommandResponse>

    /**
     * Resetting the valet PIN takes no body, while setting valet mode below sends its state in
     * SetValetModeCommand.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/reset_valet_pin")
    @Headers("Content-Type:application/json")
    suspend fun resetValetPin(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * The sentry path is fixed, so any on or off choice lives in SetSentryModeCommand.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/set_sentry_mode")
    @Headers("Content-Type:application/json")
    suspend fun setSentryMode(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: SetSentryModeCommand
    ): Response<GenericCommandResponse>

    /**
     * toggleValetMode posts to set_valet_mode with whatever state SetValetModeCommand holds.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/set_valet_mode")
    @Headers("Content-Type:application/json")
    suspend fun toggleValetMode(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: SetValetModeCommand
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/door_unlock")
    @Headers("Content-Type:application/json")
    suspend fun unlockDoors(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * wake_up sits directly under the vehicle path, not under command. It is the one call in this
     * interface parsed as WakeUpResponse.
     */
    @POST("api/1/vehicles/{vehicle_id}/wake_up")
    @Headers("Content-Type:application/json")
    suspend fun wakeUpVehicle(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<APIResponse.WakeUpResponse>

    /**
     * WindowControlCommand carries the window action; every window request shares this path.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/window_control")
    @Headers("Content-Type:application/json")
    suspend fun windowControl(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: WindowControlCommand
    ): Response<GenericCommandResponse>

    //Software Update
    @POST("api/1/vehicles/{vehicle_id}/command/cancel_software_update")
    @Headers("Content-Type:application/json")
    suspend fun cancelSoftwareUpdate(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * schedule_software_update takes no body here, so no delay value is sent with the request.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/schedule_software_update")
    @Headers("Content-Type:application/json")
    suspend fun startSoftwareUpdate(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    //Charge Port
    @POST("api/1/vehicles/{vehicle_id}/command/charge_port_door_close")
    @Headers("Content-Type:application/json")
    suspend fun closeChargePort(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Like closeChargePort above, this call uses the same path as the ChargingControlAPI call of
     * the same name, so either interface reaches that endpoint.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/charge_stop")
    @Headers("Content-Type:application/json")
    suspend fun stopCharge(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Triggering HomeLink requires a HomeLinkCommand body, which the configured converter
     * serializes as JSON.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/trigger_homelink")
    @Headers("Content-Type:application/json")
    suspend fun triggerHomelink(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: HomeLinkCommand
    ): Response<GenericCommandResponse>

    /**
     * sharetoVehicle posts ShareToVehicleCommand to the share path. The lowercase "to" in the name
     * matters when calling it.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/share")
    @Headers("Content-Type:application/json")
    suspend fun sharetoVehicle(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: ShareToVehicleCommand
    ): Response<GenericCommandResponse>
}
