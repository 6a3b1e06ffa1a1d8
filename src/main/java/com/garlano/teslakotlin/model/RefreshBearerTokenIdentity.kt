/*
 * Identity function for RefreshBearerToken responses, usable wherever a mapping of that type to
 * itself is expected.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse

object RefreshBearerTokenIdentity : (APIResponse.RefreshBearerToken) -> APIResponse.RefreshBearerToken {
    override fun invoke(refreshBearerToken: APIResponse.RefreshBearerToken): APIResponse.RefreshBearerToken {
        return refreshBearerToken
    }
}
