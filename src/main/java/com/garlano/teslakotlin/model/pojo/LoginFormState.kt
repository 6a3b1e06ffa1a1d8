package com.garlano.teslakotlin.model.pojo

/**
 * Data validation state of the login form.
 * @property usernameError null means ok otherwise resource id
 * @property passwordError null means ok otherwise resource id
 */
data class LoginFormState(
    val usernameError: Int? = null,
    val passwordError: Int? = null,
    val isDataValid: Boolean = false
)
