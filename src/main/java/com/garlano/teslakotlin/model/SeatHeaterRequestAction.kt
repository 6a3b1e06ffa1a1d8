/*
 * Sends a seat heater command for one vehicle, mapping the seat name to a heater index and calling
 * the remote repository directly.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.RemoteSeatHeaterCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class SeatHeaterRequestAction(
    private val repository: Repository,
    private val seat: String,
    private val level: Int,
    private val id: String
) {
    /**
     * No authentication wrapper here: the caller supplies the model. The comparison is
     * case-sensitive, so "Left" gives pos 1.
     */
    suspend operator fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? {

        // Left seat is heater 0, any other seat is heater 1
        val pos = if (seat == "left") 0 else 1
        return repository.teslaRemoteRepository.remoteSeatHeaterRequest(
            model.toAccessTokenFormat(), id, RemoteSeatHeaterCommand(pos, level)
        )
    }
}
