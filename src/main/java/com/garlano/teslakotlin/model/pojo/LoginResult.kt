package com.garlano.teslakotlin.model.pojo

/**
 * Authentication result : success (user details) or error messageid.
 * @property success Expose authenticated user details
 * @property error error message resource id, or null
 */
data class LoginResult(
    val success: LoggedInUserView? = null,
    val error: Int? = null
)
