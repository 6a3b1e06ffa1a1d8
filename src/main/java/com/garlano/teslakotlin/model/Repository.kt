package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import kotlinx.coroutines.coroutineScope

class Repository {
    suspend fun getVehicles(): GenericViewResult<APIResponse.VehiclesReponse>? = coroutineScope {
        // A null from requestIfAuthenticated skips the conversion, so this returns null rather
        // than a GenericViewResult; the identity lambda passes the response through unmapped.
        return@coroutineScope requestIfAuthenticated<APIResponse.VehiclesReponse>({ authDTO ->
            teslaRemoteRepository.getVehicles(authDTO.toAccessTokenFormat())
        }, "Error found while obtaining list of vehicles")
                ?.convertToGenericViewResult { it }
    }

    //region Car Requests

    suspend fun honkHorn(id: String): GenericViewResult<GenericCommandResponse>? = coroutineScope{
        // Same shape as getVehicles: the car id goes with the access token, and a null request
        // result yields null.
        requestIfAuthenticated<GenericCommandResponse>({ authDTO ->
            teslaRemoteRepository.honkHorn(authDTO.toAccessTokenFormat(), id)
        }, "Error found while sending honk horn command")
                ?.convertToGenericViewResult { it }

    }

    suspend fun lockDoors(id: String): GenericViewResult<GenericCommandResponse>? = coroutineScope{
        // Same null pass-through as honkHorn.
        requestIfAuthenticated<GenericCommandResponse>({ authDTO ->
            teslaRemoteRepository.lockDoors(authDTO.toAccessTokenFormat(), id)
        }, "Error found while sending lock doors command")
                ?.convertToGenericViewResult { it }
    }
    //endregion
}
