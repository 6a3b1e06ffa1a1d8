/*
 * Declares Retrofit POST calls for in-car media controls on one vehicle. Each call has the same
 * shape: the full Authorization header value sent verbatim, a vehicleId substituted into a
 * relative command path, no body, and a GenericCommandResponse wrapped in a Response. Calls differ
 * only in the final path segment, so each step, track change or volume change is one request.
 */
package com.garlano.teslakotlin.model.remote.api.command

import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface MediaControlAPI {

    // Media controls
    @POST("api/1/vehicles/{vehicle_id}/command/media_next_fav")
    @Headers("Content-Type:application/json")
    suspend fun mediaNextFavorite(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Track and favorite navigation use separate next and previous paths instead of one call with
     * a direction value.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/media_next_track")
    @Headers("Content-Type:application/json")
    suspend fun mediaNextTrack(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/media_prev_fav")
    @Headers("Content-Type:application/json")
    suspend fun mediaPrevFavorite(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/media_prev_track")
    @Headers("Content-Type:application/json")
    suspend fun mediaPrevTrack(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * One toggle path serves playback; no play-or-pause choice is sent with it.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/media_toggle_playback")
    @Headers("Content-Type:application/json")
    suspend fun mediaTogglePlayback(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    /**
     * Volume moves by one request per step; there is no parameter for an amount or a target level.
     */
    @POST("api/1/vehicles/{vehicle_id}/command/media_volume_down")
    @Headers("Content-Type:application/json")
    suspend fun mediaVolumeDown(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>

    @POST("api/1/vehicles/{vehicle_id}/command/media_volume_up")
    @Headers("Content-Type:application/json")
    suspend fun mediaVolumeUp(
            @Header("Authorization") token: String,
            @Path("vehicle_id") vehicleId: String
    ): Response<GenericCommandResponse>
}
