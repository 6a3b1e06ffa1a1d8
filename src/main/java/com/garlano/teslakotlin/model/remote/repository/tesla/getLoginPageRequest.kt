package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI

/**
 * Only codeInfo.second is sent, as state; codeInfo.first is not used here.
 */
internal suspend fun TeslaRemoteRepository.getLoginPageRequest(api: NewAuthenticationAPI,
        codeInfo: Pair<String, String>) =
    api.obtainLoginPage(state = codeInfo.second)
