/*
 * Suspending vehicle-record calls that create a record, update its UTC offset and report extended
 * data, each taking nullable arguments.
 */
package com.garlano.teslakotlin.model.remote.repository.cloudfirestore

import com.garlano.teslakotlin.model.remote.response.APIResponse

interface CloudFirestoreInterface {

    suspend fun createVehicleFS(vehicleId: Long?, displayName: String?)

    suspend fun updateUtcOffsetFS(vehicleId: Long?)

    suspend fun reportVehicleDataFS(vehicleExtended: APIResponse.VehicleExtended?)
}
