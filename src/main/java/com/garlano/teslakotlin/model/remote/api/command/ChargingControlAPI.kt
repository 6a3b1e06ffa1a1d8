/*
 * Declares Retrofit POST calls that send charging commands to one vehicle. Each call is addressed
 * by the vehicle id path segment and authorized by a caller-supplied header value sent verbatim.
 * All calls return the shared GenericCommandResponse. Only startCharge and setChargeLimit carry a
 * JSON body; the rest post with no body at all.
 */
package com.garlano.teslakotlin.model.remote.api.command

import com.garlano.teslakotlin.model.remote.request.command.SetChargeLimitCommand
import com.garlano.teslakotlin.model.remote.request.command.StartChargeCommand
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ChargingControlAPI {

    /**
     * The door calls take no body; open and close differ only by the final path segment.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/charge_port_door_close")
    @Headers("Content-Type:application/json")
    suspend fun closeChargePort(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/charge_port_door_open")
    @Headers("Content-Type:application/json")
    suspend fun openChargePort(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Unlike stopCharge, starting a charge sends a StartChargeCommand body, which the configured
     * converter serializes.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/charge_start")
    @Headers("Content-Type:application/json")
    suspend fun startCharge(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: StartChargeCommand
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/charge_stop")
    @Headers("Content-Type:application/json")
    suspend fun stopCharge(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * charge_standard and charge_max_range send no value, so any limit they apply is chosen on the
     * server side. setChargeLimit instead sends its value in SetChargeLimitCommand.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/charge_standard")
    @Headers("Content-Type:application/json")
    suspend fun sendStandardChargeLimit(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/set_charge_limit")
    @Headers("Content-Type:application/json")
    suspend fun setChargeLimit(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: SetChargeLimitCommand
    ): Response<GenericCommandResponse>

    /**
     * setMaxChargeLimit posts to charge_max_range. MainCommandAPI repeats closeChargePort and
     * stopCharge with the same paths as this interface.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/charge_max_range")
    @Headers("Content-Type:application/json")
    suspend fun setMaxChargeLimit(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>
}
