/*
 * Identity function object that returns the AuthenticateDeviceModel it receives, so it can fill
 * any slot expecting that converter type.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse.AuthenticateDeviceModel

internal object AuthenticateDeviceModelIdentity : (AuthenticateDeviceModel) -> AuthenticateDeviceModel {
    override fun invoke(deviceModel: AuthenticateDeviceModel): AuthenticateDeviceModel =
            deviceModel
}
