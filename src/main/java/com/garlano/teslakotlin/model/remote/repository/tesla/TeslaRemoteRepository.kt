/*
 * Wraps the remote vehicle service behind suspend functions for login, vehicle queries and vehicle
 * commands, each returning a ServerApiResult or null. When constructed, the class reads nine API
 * interfaces from APIFactory for the given Application and keeps them in nullable fields. Every
 * method picks one of those fields and returns null if it is absent. Otherwise it runs one request
 * inside getResultFromTeslaAPI and returns that call's result. The repository keeps no token or
 * session of its own: callers pass the access token and vehicle id on every call, so the methods
 * can run in any order.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import android.app.Application

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI
import com.garlano.teslakotlin.model.remote.api.OldAuthenticationAPI
import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.api.command.MediaControlAPI
import com.garlano.teslakotlin.model.remote.api.command.SpeedControlAPI
import com.garlano.teslakotlin.model.remote.api.factory.APIFactory
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.ActuateTrunkCommandFactory
import com.garlano.teslakotlin.model.remote.request.command.HomeLinkCommand
import com.garlano.teslakotlin.model.remote.request.command.MaxDefrostCommand
import com.garlano.teslakotlin.model.remote.request.command.RemoteSeatHeaterCommand
import com.garlano.teslakotlin.model.remote.request.command.RemoteStartCommand
import com.garlano.teslakotlin.model.remote.request.command.SetChargeLimitCommand
import com.garlano.teslakotlin.model.remote.request.command.SetSentryModeCommand
import com.garlano.teslakotlin.model.remote.request.command.SetTemperatureCommand
import com.garlano.teslakotlin.model.remote.request.command.SetValetModeCommand
import com.garlano.teslakotlin.model.remote.request.command.ShareToVehicleCommand
import com.garlano.teslakotlin.model.remote.request.command.WindowControlCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.getResultFromTeslaAPI
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.utils.SingletonHolder

/**
 * The Application is used only to look up the API interfaces when the fields are initialised. All
 * fields are read-only, so an interface that is null at construction stays null for the life of
 * this instance, and every method using it keeps returning null.
 */
class TeslaRemoteRepository(val application: Application) {

    /**
     * The old authentication interface backs only exchangeBearerForAccessToken. Each field below
     * makes its own APIFactory.getInstance(application) call and reads one property from it.
     */
    private val authenticationAPI: OldAuthenticationAPI? = APIFactory.getInstance(application).authenticationAPI
    /**
     * Used by getLoginPage and getAuthCode. If it is null, both return null before any code
     * challenge or cookie is looked at.
     */
    private val newAuthenticationAPI: NewAuthenticationAPI? = APIFactory.getInstance(application).newAuthAPI
    /**
     * A second NewAuthenticationAPI, shared by exchangeAuthTokenForBearer and
     * refreshAccessingToken. It is kept apart from newAuthenticationAPI, so either one can be
     * missing while the other works.
     */
    private val newAuthAPIWithJSONConverter: NewAuthenticationAPI? = APIFactory.getInstance(application).newAuthAPIWithJSONConverter
    /**
     * Backs the read-only vehicle queries. wakeUpVehicle sits among them but uses mainCommandAPI
     * instead.
     */
    private val vehiclesAPI: VehiclesAPI? = APIFactory.getInstance(application).vehiclesAPI
    /**
     * Backs wake-up, horn, trunk, doors, location sharing, remote start, sentry mode, HomeLink,
     * window venting, light flashing and valet mode.
     */
    private val mainCommandAPI: MainCommandAPI? = APIFactory.getInstance(application).mainCommandAPI
    /**
     * Backs temperature, HVAC start and stop, seat heaters and max defrost.
     */
    private val conditioningControlAPI: ConditioningControlAPI? = APIFactory.getInstance(application).conditioningControlAPI
    /**
     * Backs charge port open and close, charging start and stop, and the charge limit.
     */
    private val chargingControlAPI: ChargingControlAPI? = APIFactory.getInstance(application).chargingControlAPI
    /**
     * Backs volume, playback toggling and playlist track skipping.
     */
    private val mediaControlAPI: MediaControlAPI? = APIFactory.getInstance(application).mediaControlAPI
    private val speedControlAPI: SpeedControlAPI? = APIFactory.getInstance(application).speedControlAPI

    /**
     * The holder is given the constructor reference, so it builds the repository from an
     * Application argument.
     */
    companion object: SingletonHolder<TeslaRemoteRepository, Application>(::TeslaRemoteRepository)

    // -----------------
    // LOGIN
    // -----------------

    suspend fun getLoginPage(codeInfo: Pair<String, String>?) : ServerApiResult<String>? {
        // Returns null when the new authentication API is absent. When codeInfo is null no request
        // is sent and an Exception result is returned instead. The elvis also applies if the
        // wrapped call itself yields null. The pair's second value, the S256 challenge, is sent as
        // the code challenge.
        return newAuthenticationAPI?.let { api ->
            codeInfo?.let { getResultFromTeslaAPI { getLoginPageRequest(api, codeInfo = it) } }
                ?: ServerApiResult.Exception(Exception("Error while generating code verifier and challenge"))
        }
    }

    /**
     * The result is typed Unit, so the caller learns only whether the request succeeded or failed,
     * not any body. The cookie header and code challenge are passed alongside the authorize body,
     * so the caller must already hold both, for example from an earlier getLoginPage exchange.
     */
    suspend fun getAuthCode(cookieHeader: String, codeChallenge: String, body: APIBody.AuthorizeRequestBody): ServerApiResult<Unit>? {
        return newAuthenticationAPI?.let { api -> getResultFromTeslaAPI { getAuthCodeRequest(api, cookieHeader = cookieHeader, codeChallenge = codeChallenge, body = body)} }
    }

    /**
     * Returns null when the JSON-converter interface is absent. Otherwise it returns the wrapped
     * bearer-token result for the given code and verifier.
     */
    suspend fun exchangeAuthTokenForBearer(code: String, codeVerifier: String): ServerApiResult<APIResponse.BearerToken>? {
        // Uses the JSON-converter variant of the new authentication API, not the one used by
        // getLoginPage and getAuthCode. The code and the verifier are sent in the JSON body.
        return newAuthAPIWithJSONConverter?.let { api -> getResultFromTeslaAPI { exchangeAuthTokenForBearerRequest(api, code = code, codeVerifier = codeVerifier) } }
    }

    /**
     * The access token is passed as a plain String positional argument, unlike the vehicle
     * methods, which take APIBody.AccessToken. The exchange body is forwarded unchanged.
     */
    suspend fun exchangeBearerForAccessToken(accessToken: String, bearerTokenExchangeBody: APIBody.BearerTokenExchangeBody): ServerApiResult<APIResponse.AuthenticateDeviceModel>? {
        return authenticationAPI?.let { api -> getResultFromTeslaAPI { exchangeBearerForAccessTokenRequest(api, accessToken, bearerTokenExchangeBody = bearerTokenExchangeBody) } }
    }

    /**
     * The whole refresh body is forwarded as built by the caller. Nothing here reads or stores the
     * returned token, so persisting it is left to the caller.
     */
    suspend fun refreshAccessingToken(refreshBearerTokenExchangeBody: APIBody.RefreshBearerTokenExchangeBody): ServerApiResult<APIResponse.RefreshBearerToken>? {
        return newAuthAPIWithJSONConverter?.let { api -> getResultFromTeslaAPI { refreshAccessingToken(api, body = refreshBearerTokenExchangeBody) } }
    }

    // -----------------
    // VEHICLES
    // -----------------

    suspend fun getVehicles(accessToken: APIBody.AccessToken): ServerApiResult<APIResponse.VehiclesReponse>? {
        // Calls the interface method directly inside getResultFromTeslaAPI. Other methods pass the
        // API into a request function instead. In both forms the wrapper produces the
        // ServerApiResult.
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { api.getVehicles(accessToken = accessToken) } }
    }

    /**
     * Same pattern as getVehicles, narrowed to one vehicle by id.
     */
    suspend fun getVehicleById(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.VehicleResponse>? {
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { api.getVehicleById(accessToken = accessToken, id = id) } }
    }

    /**
     * Uses mainCommandAPI, not vehiclesAPI. This means it can return null while the query methods
     * still work, and the reverse can also happen.
     */
    suspend fun wakeUpVehicle(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.WakeUpResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { wakeUpVehicle(api, accessToken = accessToken, id = id) } }
    }

    /**
     * Reads the full data response for one vehicle through the direct interface call.
     */
    suspend fun getVehicleDataById(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.VehicleExtendedResponse>? {
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { api.getVehicleDataById(accessToken = accessToken, id = id) } }
    }

    /**
     * Reads only the vehicle state response, using the same direct-call form.
     */
    suspend fun getVehicleStateById(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.VehicleStateResponse>? {
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { api.getVehicleStateById(accessToken = accessToken, id = id) } }
    }

    /**
     * Goes through getGuiSettingsByIdRequest with the API as its first argument rather than a
     * method on vehiclesAPI. The same holds for getClimateStateById below.
     */
    suspend fun getGuiSettingsById(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.GuiSettingsResponse>? {
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { getGuiSettingsByIdRequest(api, accessToken = accessToken, id = id) } }
    }

    suspend fun getClimateStateById(accessToken: APIBody.AccessToken, id: String): ServerApiResult<APIResponse.ClimateStateResponse>? {
        return vehiclesAPI?.let { api -> getResultFromTeslaAPI { getClimateStateByIdRequest(api, accessToken = accessToken, id = id) } }
    }

    // -----------------
    // COMMANDS
    // -----------------

    suspend fun honkHorn(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        // Command methods share the GenericCommandResponse result type, so callers handle every
        // command outcome the same way.
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { api.honkHorn(accessToken = accessToken, id = id) } }
    }

    /**
     * One temperature is applied to both seats. For example, 21.5 yields driverTemp 21.5 and
     * passengerTemp 21.5. No range check is made here.
     */
    suspend fun setTemperature(accessToken: APIBody.AccessToken, id: String, temperature: Double): ServerApiResult<GenericCommandResponse>? {
        // The command is built before the null check on conditioningControlAPI, so it exists even
        // when the method then returns null.
        val temperatureCommand = SetTemperatureCommand(driverTemp = temperature, passengerTemp = temperature)
        return conditioningControlAPI?.let { api -> getResultFromTeslaAPI { setTemperature(api, accessToken = accessToken, id = id, command = temperatureCommand) } }
    }

    /**
     * Takes no command body: only the token and id are sent. stopHVAC follows the same shape.
     */
    suspend fun startHVAC(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return conditioningControlAPI?.let { api -> getResultFromTeslaAPI { api.startHvacRequest(accessToken = accessToken, id = id) } }
    }

    suspend fun stopHVAC(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return conditioningControlAPI?.let { api -> getResultFromTeslaAPI { api.stopHvacRequest(accessToken = accessToken, id = id) } }
    }

    /**
     * The Boolean is handed to ActuateTrunkCommandFactory.create, which builds the command that
     * selects the trunk. Only that command goes to the request.
     */
    suspend fun toggleTrunk(accessToken: APIBody.AccessToken, id: String, frontTrunk: Boolean): ServerApiResult<GenericCommandResponse>? {
        val actuateTrunkCommand = ActuateTrunkCommandFactory.create(frontTrunk)
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { toggleTrunk(api, accessToken = accessToken, id = id, command = actuateTrunkCommand) } }
    }

    /**
     * Goes through an unlockDoors request function, while lockDoors below calls the interface
     * method directly. Both use mainCommandAPI.
     */
    suspend fun unlockDoors(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { unlockDoors(api, accessToken = accessToken, id = id) } }
    }

    suspend fun lockDoors(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { api.lockDoors(accessToken = accessToken, id = id) } }
    }

    /**
     * The caller builds the ShareToVehicleCommand, and this method forwards it without changes or
     * checks.
     */
    suspend fun shareLocationWithCar(accessToken: APIBody.AccessToken, id: String, command: ShareToVehicleCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { api.shareLocationRequest(accessToken = accessToken, id = id, command = command) } }
    }

    /**
     * The caller supplies the RemoteStartCommand whole; nothing here fills in or validates its
     * fields.
     */
    suspend fun remoteStartCar(accessToken: APIBody.AccessToken, id: String, remoteStartCommand: RemoteStartCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { remoteStartCar(api, accessToken = accessToken, id = id, command = remoteStartCommand) } }
    }

    /**
     * volumeDown and volumeUp go through request functions that take the API. The playback and
     * track methods below call the interface directly.
     */
    suspend fun volumeDown(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mediaControlAPI?.let { api -> getResultFromTeslaAPI { volumeDown(api, accessToken = accessToken, id = id) } }
    }

    suspend fun volumeUp(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mediaControlAPI?.let { api -> getResultFromTeslaAPI { volumeUp(api, accessToken = accessToken, id = id) } }
    }

    suspend fun toggleMediaPlayback(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mediaControlAPI?.let { api -> getResultFromTeslaAPI { api.toggleMediaPlaybackRequest(accessToken = accessToken, id = id) } }
    }

    suspend fun previousPlaylistTrack(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mediaControlAPI?.let { api -> getResultFromTeslaAPI { api.previousPlaylistTrack(accessToken = accessToken, id = id) } }
    }

    suspend fun nextPlaylistTrack(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mediaControlAPI?.let { api -> getResultFromTeslaAPI { api.nextPlaylistTrack(accessToken = accessToken, id = id) } }
    }

    /**
     * The sentry-mode command passes through as given. The HomeLink, window, valet, seat-heater,
     * defrost and charge-limit methods below follow the same pass-through rule.
     */
    suspend fun setSentryModeState(accessToken: APIBody.AccessToken, id: String, sentryModeCommand: SetSentryModeCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { setSentryModeState(api, accessToken = accessToken, id = id, command = sentryModeCommand) } }
    }

    suspend fun setHomeLinkState(accessToken: APIBody.AccessToken, id: String, homeLinkCommand: HomeLinkCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { setHomeLinkState(api, accessToken = accessToken, id = id, command = homeLinkCommand) } }
    }

    /**
     * Calls windowsVentRequest directly on mainCommandAPI with the caller's WindowControlCommand.
     */
    suspend fun setWindowsVentState(accessToken: APIBody.AccessToken, id: String, windowControlCommand: WindowControlCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { api.windowsVentRequest(accessToken = accessToken, id = id, command = windowControlCommand) } }
    }

    /**
     * Takes no body; only the token and vehicle id reach flashLightsRequest.
     */
    suspend fun flashLights(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { flashLightsRequest(api, accessToken = accessToken, id = id) } }
    }

    suspend fun setValetModeState(accessToken: APIBody.AccessToken, id: String, setValetModeCommand: SetValetModeCommand): ServerApiResult<GenericCommandResponse>? {
        return mainCommandAPI?.let { api -> getResultFromTeslaAPI { api.valetModeRequest(accessToken = accessToken, id = id, command = setValetModeCommand) } }
    }

    /**
     * openChargePort calls the interface directly, while closeChargePort below goes through
     * closeChargePortRequest. Both return null when chargingControlAPI is absent.
     */
    suspend fun openChargePort(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return chargingControlAPI?.let { api -> getResultFromTeslaAPI { api.openChargePort(accessToken = accessToken, id = id) } }
    }

    suspend fun closeChargePort(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return chargingControlAPI?.let { api -> getResultFromTeslaAPI { closeChargePortRequest(api, accessToken = accessToken, id = id) } }
    }

    /**
     * Starting and stopping charging send only the token and id; stopCharging mirrors this on
     * stopChargingRequest.
     */
    suspend fun startCharging(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return chargingControlAPI?.let { api -> getResultFromTeslaAPI { api.startChargingRequest(accessToken = accessToken, id = id) } }
    }

    suspend fun stopCharging(accessToken: APIBody.AccessToken, id: String): ServerApiResult<GenericCommandResponse>? {
        return chargingControlAPI?.let { api -> getResultFromTeslaAPI { api.stopChargingRequest(accessToken = accessToken, id = id) } }
    }

    /**
     * Which seat and which heat level are set depends wholly on the caller's
     * RemoteSeatHeaterCommand.
     */
    suspend fun remoteSeatHeaterRequest(accessToken: APIBody.AccessToken, id: String, command: RemoteSeatHeaterCommand): ServerApiResult<GenericCommandResponse>? {
        return conditioningControlAPI?.let { api -> getResultFromTeslaAPI { remoteSeatHeaterRequest(api, accessToken = accessToken, id = id, command = command) } }
    }

    /**
     * Forwards the MaxDefrostCommand through the setMaxDefrost request function on the
     * conditioning interface.
     */
    suspend fun setMaxDefrost(accessToken: APIBody.AccessToken, id: String, command: MaxDefrostCommand): ServerApiResult<GenericCommandResponse>? {
        return conditioningControlAPI?.let { api -> getResultFromTeslaAPI { setMaxDefrost(api, accessToken = accessToken, id = id, command = command) } }
    }

    /**
     * Despite its name, the method only forwards a SetChargeLimitCommand. Whatever limit that
     * command holds is sent unchanged, and no bounds are applied in this method.
     */
    suspend fun setMaxChargeLimit(accessToken: APIBody.AccessToken, id: String, command: SetChargeLimitCommand): ServerApiResult<GenericCommandResponse>? {
        return chargingControlAPI?.let { api -> getResultFromTeslaAPI { setMaxChargeLimit(api, accessToken = accessToken, id = id, command = command) } }
    }

}
