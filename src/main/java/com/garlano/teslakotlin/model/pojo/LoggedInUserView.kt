package com.garlano.teslakotlin.model.pojo

/**
 * User details post authentication that is exposed to the UI
 */
data class LoggedInUserView(
    val displayName: String
)
