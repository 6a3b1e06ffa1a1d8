package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI

/**
 * Only codeInfo.second, the S256 challenge, is sent, as code_challenge; codeInfo.first, the
 * verifier, is kept for the token exchange.
 */
internal suspend fun TeslaRemoteRepository.getLoginPageRequest(api: NewAuthenticationAPI,
        codeInfo: Pair<String, String>) =
    api.obtainLoginPage(codeChallenge = codeInfo.second)
