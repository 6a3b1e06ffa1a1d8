/*
 * Declares the Retrofit contract for the vehicle speed-limit commands, where each suspend method
 * posts a JSON body to a path under api/1/vehicles/{vehicle_id}/command/. APIFactory builds the
 * implementation with the default Gson converter, so bodies are serialized and CommandResponse is
 * parsed as JSON. The caller passes the full Authorization header value and the vehicle id on
 * every call, and nothing is kept between calls.
 */
package com.garlano.teslakotlin.model.remote.api.command

import com.garlano.teslakotlin.model.remote.request.command.SetSpeedLimitCommand
import com.garlano.teslakotlin.model.remote.request.command.SpeedLimitCommandRequest
import com.garlano.teslakotlin.model.remote.response.command.CommandResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Results come wrapped in Retrofit's Response, so an HTTP error status returns normally with
 * isSuccessful false and a null body, while transport failures still throw from the suspend call.
 */
interface SpeedControlAPI {

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_activate")
    suspend fun activateSpeedLimit(
        @Header("Authorization") token: String,
        @Path("vehicle_id") vehicleId: String,
        @Body body: SpeedLimitCommandRequest
    ): Response<CommandResponse>

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_deactivate")
    suspend fun deactivateSpeedLimit(
        @Header("Authorization") token: String,
        @Path("vehicle_id") vehicleId: String,
        @Body body: SpeedLimitCommandRequest
    ): Response<CommandResponse>

    /**
     * Only this method takes a SetSpeedLimitCommand body; the other three send
     * SpeedLimitCommandRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_set_limit")
    suspend fun setSpeedLimit(
        @Header("Authorization") token: String,
        @Path("vehicle_id") vehicleId: String,
        @Body body: SetSpeedLimitCommand
    ): Response<CommandResponse>

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_clear_pin")
    suspend fun clearSpeedLimitPin(
        @Header("Authorization") token: String,
        @Path("vehicle_id") vehicleId: String,
        @Body body: SpeedLimitCommandRequest
    ): Response<CommandResponse>
}
