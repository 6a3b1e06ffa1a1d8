/*
 * Submits sign-in data to NewAuthenticationAPI.authorize, unpacking AuthorizeRequestBody into
 * separate arguments alongside the cookie header and PKCE code challenge.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.getAuthCodeRequest(api: NewAuthenticationAPI, cookieHeader: String,
        codeChallenge: String, body: APIBody.AuthorizeRequestBody) =
    api.authorize(cookieHeader, codeChallenge = codeChallenge,
        csrf = body.csrf, phase = body.phase, process = body.process,
        transaction_id = body.transactionId, cancel = body.cancel, identity = body.username, credential = body.password)
