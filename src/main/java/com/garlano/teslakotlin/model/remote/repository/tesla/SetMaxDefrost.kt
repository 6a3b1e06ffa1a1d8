/*
 * Sends a max-defrost command for the vehicle named by id through the conditioning API and
 * suspends until it answers.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.MaxDefrostCommand

/**
 * The result type is inferred from setMaxDefrost. The access token is passed only through its
 * toString() form.
 */
suspend fun setMaxDefrost(
    api: ConditioningControlAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: MaxDefrostCommand
) = api.setMaxDefrost(accessToken.toString(), id, command)
