/*
 * Holds a value-compared, mutable state with four nullable fields.
 */
package com.garlano.teslakotlin.model.pojo

data class SnackbarState(
    var isVisible: Boolean?,
    var isError: Boolean?,
    var detailedErrorMessage: String?,
    var contentResId: Int?
)
