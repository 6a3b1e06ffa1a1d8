/*
 * Holds an immutable error record in which vehicle_id and access_token default to empty strings.
 */
package com.garlano.teslakotlin.model.pojo

data class TestingApiError(
    val type: String,
    val message: String,
    val country_code: String,
    val version_name: String?,
    val vehicle_id: String? = "",
    val access_token: String? = ""
)
