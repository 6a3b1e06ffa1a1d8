/*
 * Declares Retrofit POST calls for climate commands on one vehicle. Each call takes the full
 * Authorization value and a vehicle id substituted into the path, and each returns
 * GenericCommandResponse. startHVAC and stopHVAC post with no body. The heater, defrost and
 * temperature calls serialize a command object as JSON through the configured converter.
 */
package com.garlano.teslakotlin.model.remote.api.command

import com.garlano.teslakotlin.model.remote.request.command.MaxDefrostCommand
import com.garlano.teslakotlin.model.remote.request.command.RemoteSeatHeaterCommand
import com.garlano.teslakotlin.model.remote.request.command.RemoteSteeringWheelHeaterCommand
import com.garlano.teslakotlin.model.remote.request.command.SetTemperatureCommand
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ConditioningControlAPI {

    /**
     * Start and stop share the auto_conditioning prefix and differ only in the suffix.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/auto_conditioning_start")
    @Headers("Content-Type:application/json")
    suspend fun startHVAC(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/auto_conditioning_stop")
    @Headers("Content-Type:application/json")
    suspend fun stopHVAC(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Seat and steering-wheel heater requests share one shape; the body type alone decides what
     * each request carries.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/remote_seat_heater_request")
    @Headers("Content-Type:application/json")
    suspend fun remoteSeatHeaterRequest(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: RemoteSeatHeaterCommand
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/remote_steering_wheel_heater_request")
    @Headers("Content-Type:application/json")
    suspend fun remoteSteeringWheelHeaterRequest(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: RemoteSteeringWheelHeaterCommand
    ): Response<GenericCommandResponse>

    /**
     * setMaxDefrost posts to set_preconditioning_max. The Kotlin name and the path segment differ,
     * so look up either one when tracing calls.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/set_preconditioning_max")
    @Headers("Content-Type:application/json")
    suspend fun setMaxDefrost(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: MaxDefrostCommand
    ): Response<GenericCommandResponse>

    /**
     * set_temps takes its values only from SetTemperatureCommand; nothing is sent in the query
     * string.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/set_temps")
    @Headers("Content-Type:application/json")
    suspend fun setTemperatures(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String,
            @Body body: SetTemperatureCommand
    ): Response<GenericCommandResponse>
}
