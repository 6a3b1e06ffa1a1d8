package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import kotlinx.coroutines.CoroutineScope

class SeatHeaterRequestBlock(
    val repository: Repository,
    val seat: String,
    val level: Int,
    val id: String
) {

    /**
     * The whole block is passed so SeatHeaterRequestFromTeslaRep reads seat, level and id from it.
     * A null result stays null.
     */
    suspend operator fun CoroutineScope.invoke(): GenericViewResult? {
        return repository.requestIfAuthenticated(
            block = SeatHeaterRequestFromTeslaRep(this@SeatHeaterRequestBlock)::invoke,
            errorMsgDetail = "Error found while heating $seat seat"
        )?.convertToGenericViewResult { it }
    }

}
