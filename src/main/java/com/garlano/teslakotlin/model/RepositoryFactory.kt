/*
 * Factory function object that builds a new Repository from an Application on each call.
 */
package com.garlano.teslakotlin.model

import android.app.Application

internal object RepositoryFactory : (Application) -> Repository {
    override fun invoke(application: Application) =
        Repository(application)
}
