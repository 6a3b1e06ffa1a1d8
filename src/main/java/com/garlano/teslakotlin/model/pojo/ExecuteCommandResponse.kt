/*
 * Result of a command: a completion flag plus an optional error detail.
 */
package com.garlano.teslakotlin.model.pojo

data class ExecuteCommandResponse(
    val completed: Boolean = false,
    val detailedErrorMessage: String? = null
)
