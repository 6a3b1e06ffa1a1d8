/*
 * Object usable as a function that builds a fresh TeslaRemoteRepository for each Application
 * passed.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import android.app.Application

internal object TeslaRemoteRepositoryFactory : (Application) -> TeslaRemoteRepository {

    override fun invoke(application: Application): TeslaRemoteRepository = TeslaRemoteRepository(application)
}
