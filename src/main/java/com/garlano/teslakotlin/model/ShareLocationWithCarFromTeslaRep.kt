/*
 * Sends a share-to-vehicle command with the given locale and value object to the vehicle with the
 * given id. Unlike the Repository-based requests, the caller must supply an authenticated device
 * model, and the raw ServerApiResult comes back without conversion.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.repository.tesla.TeslaRemoteRepository
import com.garlano.teslakotlin.model.remote.request.command.ShareToVehicleCommand
import com.garlano.teslakotlin.model.remote.request.command.ShareValueObj
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

/**
 * Each invoke stamps the command with the current time in epoch milliseconds as a decimal string,
 * so reusing an instance gives every call a fresh timestamp.
 */
internal class ShareLocationWithCarFromTeslaRep(
    private val repository: TeslaRemoteRepository,
    private val locale: String,
    private val shareValue: ShareValueObj,
    private val id: String
) {
    // The command's first parameter keeps its default value.
    suspend operator fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
        repository.shareLocationWithCar(model.toAccessTokenFormat(), id, ShareToVehicleCommand(
            locale = locale,
            timestampMs = System.currentTimeMillis().toString(),
            valueObj = shareValue
        ))
}
