/*
 * Identity function object that returns the given BearerToken unchanged, for slots expecting a
 * converter.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse.BearerToken

internal object BearerTokenIdentity : (BearerToken) -> BearerToken {
    override fun invoke(bearerToken: BearerToken): BearerToken = bearerToken
}
