/*
 * Gson model of a saved place that maps snake_case JSON keys onto fields, each of which is
 * nullable and defaults to null.
 */
package com.garlano.teslakotlin.model.pojo

import com.google.gson.annotations.SerializedName

data class CustomPlace(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("address_or_link")
    val addressOrLink: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
)
