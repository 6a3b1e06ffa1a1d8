/*
 * Sends a seat heater request for one seat, level and vehicle id through the repository's
 * authenticated request path, then maps the server result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SeatHeaterRequestBlock(
    val repository: Repository,
    val seat: String,
    val level: Int,
    val id: String
) {

    /**
     * Seat, level and id are handed to SeatHeaterRequestAction. A null result stays null.
     */
    suspend operator fun CoroutineScope.invoke(): GenericViewResult<GenericCommandResponse>? {
        return repository.requestIfAuthenticated(
            callback = SeatHeaterRequestAction(repository, seat, level, id)::invoke,
            message = "Error found while heating $seat seat"
        )?.convertToGenericViewResult { it }
    }

}

/**
 * with brings the block's CoroutineScope.invoke extension into scope, and coroutineScope supplies
 * the scope receiver it needs, so callers pass only seat, level and id.
 */
internal suspend fun Repository.seatHeaterRequestRemote(seat: String, level: Int, id: String) =
    with(SeatHeaterRequestBlock(this, seat, level, id)) { coroutineScope { invoke() } }
