/*
 * Builds the app's Retrofit service implementations all at once, when the instance is constructed,
 * each through the ServiceGenerator for the same Application. ServiceGenerator gives every service
 * its own OkHttpClient over one shared HTTP cache, so constructing this class creates one client
 * per service property. The tesla.auth.url and tesla.owner.url system-property overrides are read
 * during that construction. They must therefore be set before the first instance is built, since
 * services already created keep the host they started with.
 */
package com.garlano.teslakotlin.model.remote.api.factory

import android.app.Application

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI
import com.garlano.teslakotlin.model.remote.api.OldAuthenticationAPI
import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.api.command.SpeedControlAPI
import com.garlano.teslakotlin.utils.SingletonHolder

class APIFactory(val app: Application) {

    /**
     * The owner-host services use the default JSON converter, and the URL given here is used only
     * when tesla.owner.url is unset.
     */
    val authenticationAPI: OldAuthenticationAPI =
        ServiceGenerator.getInstance(app)
            .createService(OldAuthenticationAPI::class.java, "https://owner-api.teslamotors.com/")

    /** Auth API using the plain-text (scalars) converter */
    val newAuthAPI: NewAuthenticationAPI =
        ServiceGenerator.getInstance(app)
            .createService(NewAuthenticationAPI::class.java, "https://auth.tesla.com/", isJsonFormat = false)

    /** Auth API using the JSON (Gson) converter */
    val newAuthAPIWithJSONConverter: NewAuthenticationAPI =
        ServiceGenerator.getInstance(app)
            .createService(NewAuthenticationAPI::class.java, "https://auth.tesla.com/")

    val vehiclesAPI: VehiclesAPI =
        ServiceGenerator.getInstance(app)
            .createService(VehiclesAPI::class.java, "https://owner-api.teslamotors.com/")

    val mainCommandAPI: MainCommandAPI =
        ServiceGenerator.getInstance(app)
            .createService(MainCommandAPI::class.java, "https://owner-api.teslamotors.com/")

    val conditioningControlAPI: ConditioningControlAPI =
        ServiceGenerator.getInstance(app)
            .createService(ConditioningControlAPI::class.java, "https://owner-api.teslamotors.com/")

    val chargingControlAPI: ChargingControlAPI =
        ServiceGenerator.getInstance(app)
            .createService(ChargingControlAPI::class.java, "https://owner-api.teslamotors.com/")

    val mediaControlAPI: MediaControlAPI =
        ServiceGenerator.getInstance(app)
            .createService(MediaControlAPI::class.java, "https://owner-api.teslamotors.com/")

    val speedControlAPI: SpeedControlAPI =
        ServiceGenerator.getInstance(app)
            .createService(SpeedControlAPI::class.java, "https://owner-api.teslamotors.com/")

    /**
     * The companion is a SingletonHolder built on this constructor, which supplies the
     * getInstance(app) also used above for ServiceGenerator.
     */
    companion object : SingletonHolder<APIFactory, Application>(::APIFactory)
}
