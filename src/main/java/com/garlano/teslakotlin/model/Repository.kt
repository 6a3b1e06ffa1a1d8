/*
 * Repository is the one entry point the app uses for vehicle commands, sign-in, local user data,
 * preferences and cloud reporting, and it combines a remote API client, a local store and a cloud
 * document store. Authenticated calls go through getOrUpdateToken and then requestIfAuthenticated.
 * Those two read the cached access-token model, renew it with the stored refresh token when it is
 * no longer valid, run the request with it, and log out when the token is missing or the server
 * answers unauthorized. authenticate runs the full sign-in: code challenge, login page scrape,
 * credential post, redirect code extraction, two token exchanges, then storing the tokens. Most
 * other methods only switch to Dispatchers.IO and delegate, and every caller shares one instance
 * through the companion SingletonHolder.
 */
package com.garlano.teslakotlin.model

import android.app.Application
import com.garlano.teslakotlin.ForTeslaApp
import com.garlano.teslakotlin.model.local.LocalRepository
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudFirestoreInterface
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.repository.tesla.TeslaAuthenticationLayerInterface
import com.garlano.teslakotlin.model.remote.repository.tesla.TeslaRemoteRepository
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult
import com.garlano.teslakotlin.utils.AuthenticationUtils
import com.garlano.teslakotlin.utils.SingletonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext


/**
 * Implements both interfaces so that helpers given this@Repository, such as
 * ShareLocationWithCarRequest in shareLocationWithCar, can reach the authentication and cloud
 * methods through it.
 */
class Repository(private val application: Application) : TeslaAuthenticationLayerInterface,
    CloudFirestoreInterface {

    /**
     * Obtained through getInstance(application), the same holder pattern this class uses for
     * itself, so token requests and commands share one remote client.
     */
    internal val teslaRemoteRepository = TeslaRemoteRepository.getInstance(application)
    /**
     * Holds the cached access-token model, the refresh token, user places and preferences; nearly
     * every method here reads or writes it.
     */
    internal val localRepository = LocalRepository.getInstance(application)
    /**
     * Referenced as an object rather than created per application, so no Application argument is
     * passed to it.
     */
    internal val cloudfirestoreRepository = CloudfirestoreRepository

    /**
     * Checks only that a token model is stored, not that it is still valid, so an expired token
     * still yields true.
     */
    override suspend fun hasAccessToken() = withContext(Dispatchers.IO) {
        localRepository.getAccessTokenModel() != null
    }

    /**
     * Returns the callback's result unchanged unless the token is missing or empty, or the result
     * is UnauthorizedError. A null callback result passes through as null without a logout. In
     * both failure cases the session is cleared and an Exception result is built from message; for
     * example, an unauthorized reply to the vehicles call returns Exception("Error found while
     * obtaining list of vehicles").
     */
    override suspend fun <T> requestIfAuthenticated(
        callback: suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<T>?,
        message: String
    ): ServerApiResult<T>? {
        val accessToken = getOrUpdateToken()
        // A null token model makes isNullOrEmpty true, so the callback is skipped and the code
        // falls through to the logout.
        if (accessToken?.accessToken.isNullOrEmpty().not()) {
            // The check on the line above rules out null, which is what backs the !! here.
            val callbackResult = callback(accessToken!!)
            if (callbackResult !is ServerApiResult.UnauthorizedError) {
                //http response is ok
                return callbackResult
            }
        }
        // Clearing the cached model makes hasAccessToken false, so the next authenticate call with
        // credentials takes the full sign-in path instead of the cached one.
        logOut()
        return ServerApiResult.Exception(java.lang.Exception(message))
    }

    /**
     * Returns null when nothing is cached, and returns the cache as-is while isValid holds.
     * Otherwise it exchanges the refresh token for a new bearer token, then trades that bearer for
     * a new access-token model and stores the results. Any non-Ok step, missing field or exception
     * gives null and leaves the stored model as it was.
     */
    override suspend fun getOrUpdateToken(): APIResponse.AuthenticateDeviceModel? {
        val accessTokenCache = localRepository.getAccessTokenModel() ?: return null
        if (accessTokenCache.isValid()) {
            return accessTokenCache
        }
        val refreshToken = localRepository.getRefreshTokenJWT()
        if (refreshToken.isNullOrEmpty()) {
            return null
        }
        return try {
            val newTokenResult = refreshAccessingToken(refreshToken)
            if (newTokenResult is GenericViewResult.Ok){
                val newToken = newTokenResult.value
                // This return null leaves the whole function, not only the expression, when the
                // refresh response has no access token.
                val tokenDataResult = exchangeBearerForAccessToken(newToken.accessToken
                    ?: return null)
                if (tokenDataResult is GenericViewResult.Ok) {
                    localRepository.setAccessTokenModel(tokenDataResult.value)
                    // The refresh token is overwritten only when the response carries a new one;
                    // otherwise the old one stays stored for the next renewal.
                    newToken.refreshToken?.let { localRepository.setRefreshTokenJWT(it) }
                    tokenDataResult.value
                } else {
                    null
                }
            }else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun refreshAccessingToken(refreshToken: String) =
        withContext(Dispatchers.IO) {
            // A null response makes the whole result null, and getOrUpdateToken treats that as
            // failure because null is not Ok; the identity mapping keeps the token body unchanged.
            teslaRemoteRepository.refreshAccessingToken(
                APIBody.RefreshBearerTokenExchangeBody(refreshToken = refreshToken)
            )?.convertToGenericViewResult { it }
        }

    /**
     * The pair comes from AuthenticationUtils.generateCodeVerifierAndChallenge; authenticate later
     * uses first as the verifier and second as the challenge.
     */
    private suspend fun getLoginPage(codeChallenge: Pair<String, String>) = withContext(Dispatchers.IO) {
        teslaRemoteRepository.getLoginPage(codeChallenge)?.convertToGenericViewResult { it }
    }

    private suspend fun getAuthCode(
        cookie: String,
        codeChallenge: String,
        body: APIBody.AuthorizeRequestBody
    ) = withContext(Dispatchers.IO) {
        // The body is mapped to Unit because authenticate reads only the headers of the AuthOk
        // result.
        teslaRemoteRepository.getAuthCode(
            cookie,
            codeChallenge,
            body
        )?.convertToGenericViewResult { Unit }
    }

    private suspend fun exchangeAuthTokenForBearer(
        code: String,
        codeVerifier: String
    ) = withContext(Dispatchers.IO) {
        teslaRemoteRepository.exchangeAuthTokenForBearer(
            code,
            codeVerifier
        )?.convertToGenericViewResult { it }
    }

    private suspend fun exchangeBearerForAccessToken(accessToken: String) = withContext(Dispatchers.IO) {
        // The access token is sent with a "Bearer " prefix, so the caller passes the raw token
        // without it.
        teslaRemoteRepository.exchangeBearerForAccessToken(
            "Bearer $accessToken",
            APIBody.BearerTokenExchangeBody(
                clientId = "YOUR_CLIENT_ID",
                clientSecret = "YOUR_CLIENT_SECRET"
            )
        )?.convertToGenericViewResult { it }
    }

    /**
     * Returns true only when valid tokens end up stored, and any failure along the way returns
     * false rather than throwing.
     */
    override suspend fun authenticate(email: String?, password: String?): Boolean = withContext(Dispatchers.IO) {
        val accessTokenCache = localRepository.getAccessTokenModel()
        // This path covers missing credentials and an existing cached model alike. With a cache,
        // the credentials are ignored and the result depends on whether getOrUpdateToken still
        // yields a token; with no cache and an empty email, the result is false.
        if (email.isNullOrEmpty() || password.isNullOrEmpty() || accessTokenCache != null) {
            return@withContext ((accessTokenCache != null) && (getOrUpdateToken() != null))
        }
        try {
            val codeChallenge = AuthenticationUtils.generateCodeVerifierAndChallenge()
                ?: return@withContext false

            val loginPageResult = getLoginPage(codeChallenge)
            if (loginPageResult !is GenericViewResult.Ok) {
                return@withContext false
            }
            val loginPageResponse = loginPageResult.value
            // parseHtml pulls hidden form fields out of the login page, and all five checked keys
            // must be present before the credential post can be built.
            val hiddenValues = AuthenticationUtils.parseHtml(loginPageResponse)
            if ((hiddenValues.containsKey("_csrf") and
                        hiddenValues.containsKey("_phase") and
                        hiddenValues.containsKey("_process") and
                        hiddenValues.containsKey("transaction_id") and
                        hiddenValues.containsKey("cancel")).not()
            ) {
                return@withContext false
            }
            // Every key read here was confirmed by the containsKey checks above, which is what the
            // !! rely on.
            val body = APIBody.AuthorizeRequestBody(
                csrf = hiddenValues["_csrf"]!!,
                phase = hiddenValues["_phase"]!!,
                process = hiddenValues["_process"]!!,
                transactionId = hiddenValues["transaction_id"]!!,
                cancel = hiddenValues["cancel"]!!,
                username = email,
                password = password
            )
            // The login page headers are required because the session cookie they carry must be
            // sent back with the credentials.
            val headers = (loginPageResult.headers ?: return@withContext false)

            val cookieSet = (headers.values("set-cookie") ?: return@withContext false)
            // Keeps the last set-cookie entry that contains "tesla-auth.sid", falling back to the
            // first entry; an empty list makes first() throw, which the catch turns into false.
            val cookie = cookieSet.run {
                var cookieToReturn = first()
                forEach {
                    if (it.contains("tesla-auth.sid")) {
                        cookieToReturn = it
                    }
                }
                cookieToReturn
            }.split(";").first()

            val authCodeResult = getAuthCode(
                cookie = cookie,
                codeChallenge = codeChallenge.second,
                body = body
            )
            // A successful credential post is expected as AuthOk, not Ok, because the code arrives
            // in the location header rather than the body.
            if (authCodeResult !is GenericViewResult.AuthOk) {
                return@withContext false
            }
            val authCodeResultHeaders = (authCodeResult.headers ?: return@withContext false)
            // For a location ending "?code=XYZ&state=123" this yields "XYZ"; substringAfter
            // returns the whole string when "code=" is absent, so only a missing header returns
            // false.
            val code = authCodeResultHeaders["location"]?.substringAfter("code=")
                ?.substringBefore("&state")
                ?: return@withContext false

            // The verifier must be the partner of the challenge sent to getAuthCode, which is why
            // both come from the same pair.
            val tokenResult = exchangeAuthTokenForBearer(code = code, codeVerifier = codeChallenge.first)
            if (tokenResult !is GenericViewResult.Ok) {
                return@withContext false
            }
            val tokenAccess = tokenResult.value
            val accessTokenResult = exchangeBearerForAccessToken(
                accessToken = tokenAccess.accessToken
                    ?: return@withContext false
            )
            if (accessTokenResult is GenericViewResult.Ok) {
                // The access model is stored before the refresh token, and the refresh token is
                // stored only when the token response includes one.
                localRepository.setAccessTokenModel(accessTokenResult.value)
                tokenAccess.refreshToken?.let { localRepository.setRefreshTokenJWT(refreshToken = it) }
                return@withContext true
            }
            return@withContext false
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * Resets the cached model by calling its setter with no argument, and reports true only when a
     * model was actually present; the refresh token is not touched here.
     */
    override suspend fun logOut() = withContext(Dispatchers.IO) {
        if (localRepository.getAccessTokenModel() != null) {
            localRepository.setAccessTokenModel()
            true
        } else false
    }

//    Commands

    suspend fun getVehicles() = withContext(Dispatchers.IO) {
        getVehiclesRemote()
    }

    suspend fun getVehicleState(id: String) = withContext(Dispatchers.IO) {
        getVehicleStateRemote(id)
    }

    suspend fun getVehicleClimateState(id: String) = withContext(Dispatchers.IO) {
        getVehicleClimateStateRemote(id)
    }

    private suspend fun wakeUpVehicle(id: String) = withContext(Dispatchers.IO) {
        wakeUpVehicleRemote(id)
    }

    // Keeps sending wake-up requests for up to 30 seconds until the vehicle reports "online"
    suspend fun wakeVehicleRetryMechanism(id: String, currentState: String) {
        // When the car already reports "online", wake starts true and no request is sent at all.
        var wake = currentState == "online"
        val startTime = System.currentTimeMillis()

        // The deadline is 30000 ms after the first check. A non-Ok result leaves wake false and
        // the loop sends another request, so the method returns Unit whether or not the car woke.
        while (wake.not() && (System.currentTimeMillis() <= (startTime + 30000))) {
            val serverResult =
                wakeUpVehicle(id)
            if (serverResult is GenericViewResult.Ok) {
                wake = serverResult.value.response?.state == "online"
            }
        }
    }

    suspend fun getVehicleById(id: String) = withContext(Dispatchers.IO) {
        getVehicleByIdRemote(id)
    }

    suspend fun getVehicleDataById(id: String) = withContext(Dispatchers.IO) {
        getVehicleDataByIdRemote(id)
    }

    /**
     * A getter, so the preferences object is fetched from the local store on every access.
     */
    val sharedPreferences get() = localRepository.getSharedPreferences()

    suspend fun honkHorn(id: String) = withContext(Dispatchers.IO) {
        honkHornRemote(id)
    }

    suspend fun setTemperature(id: String, temp: Double) = withContext(Dispatchers.IO) {
        setTemperatureRemote(id, temp)
    }

    suspend fun startHVAC(id: String) = withContext(Dispatchers.IO) {
        startHVACRemote(id)
    }

    suspend fun stopHVAC(id: String) = withContext(Dispatchers.IO) {
        stopHVACRemote(id)
    }

    /**
     * Both trunk methods share toggleTrunk, and only the isFront flag tells front and rear apart.
     */
    suspend fun toggleFrontTrunk(id: String) = toggleTrunk(id = id, isFront = true)

    suspend fun toggleRearTrunk(id: String) = toggleTrunk(id = id, isFront = false)

    private suspend fun toggleTrunk(id: String, isFront: Boolean) = withContext(Dispatchers.IO) {
        toggleTrunkRemote(id, isFront)
    }

    suspend fun unlockDoors(id: String) = withContext(Dispatchers.IO) {
        unlockDoorsRemote(id)
    }

    suspend fun lockDoors(id: String) = withContext(Dispatchers.IO) {
        lockDoorsRemote(id)
    }

    /**
     * A missing home location returns null without sending any request, so callers must handle a
     * null result.
     */
    suspend fun shareHomeLocation(
        id: String,
        homeLocation: String?,
        locale: String
    ) = if (homeLocation == null) {
        null
    } else {
        shareLocationWithCar(id = id, locale = locale, location = homeLocation)
    }

    /**
     * Same rule as the home variant: null when no work location is stored.
     */
    suspend fun shareWorkLocation(
        id: String,
        workLocation: String?,
        locale: String
    ) = if (workLocation == null)
        null
    else
        shareLocationWithCar(id = id, locale = locale, location = workLocation)

    /**
     * The coordinates string is passed through unchanged as the location to share.
     */
    suspend fun shareSelectedAddressFromSearch(
        id: String,
        locale: String,
        latLng: String
    ) = shareLocationWithCar(id = id, locale = locale, location = latLng)

    private suspend fun shareLocationWithCar(
        id: String,
        locale: String,
        location: String
    ) = withContext(Dispatchers.IO) {
        // Receives the repository itself, so the request runs with this instance's authentication
        // and remote client.
        ShareLocationWithCarRequest(this@Repository, locale = locale, location = location, id = id).execute()
    }

    suspend fun remoteStartCar(id: String) = withContext(Dispatchers.IO) {
        remoteStartCarRemote(id)
    }

    suspend fun volumeDown(id: String) = withContext(Dispatchers.IO) {
        volumeDownRemote(id)
    }

    suspend fun volumeUp(id: String) = withContext(Dispatchers.IO) {
        volumeUpRemote(id)
    }

    suspend fun toggleMediaPlayback(id: String) = withContext(Dispatchers.IO) {
        toggleMediaPlaybackRemote(id)
    }

    suspend fun previousPlaylistTrack(id: String) = withContext(Dispatchers.IO) {
        previousPlaylistTrackRemote(id)
    }

    suspend fun nextPlaylistTrack(id: String) = withContext(Dispatchers.IO) {
        nextPlaylistTrackRemote(id)
    }

    suspend fun setSentryModeState(id: String, onOrOFF: Boolean) = withContext(Dispatchers.IO) {
        setSentryModeStateRemote(state = onOrOFF, id = id)
    }

    suspend fun setHomeLinkState(id: String, lat: Double, lon: Double) = withContext(Dispatchers.IO) {
        setHomeLinkStateRemote(lat = lat, lon = lon, id = id)
    }

    suspend fun flashCarLights(id: String) = withContext(Dispatchers.IO) {
        flashCarLightsRemote(id)
    }

    suspend fun setValetMode(id: String, onOrOff: Boolean, pin: String?) =
        withContext(Dispatchers.IO) {
            setValetModeRemote(state = onOrOff, pin = pin, id = id)
        }

    suspend fun setWindowsVentState(
        id: String,
        areWindowsOpened: Boolean,
        lat: Double? = null,
        lon: Double? = null
    ) = withContext(Dispatchers.IO) {
        setWindowsVentStateRemote(state = areWindowsOpened, lat = lat, lon = lon, id = id)
    }

    suspend fun openChargePort(id: String) = withContext(Dispatchers.IO) {
        openChargePortRemote(id)
    }

    suspend fun closeChargePort(id: String) = withContext(Dispatchers.IO) {
        closeChargePortRemote(id)
    }

    suspend fun startCharging(id: String) = withContext(Dispatchers.IO) {
        startChargingRemote(id)
    }

    suspend fun stopCharging(id: String) = withContext(Dispatchers.IO) {
        stopChargingRemote(id)
    }

    /**
     * The seat is chosen by the fixed string "left", and level passes through unchanged.
     */
    suspend fun heatLeftSeat(id: String, level: Int) = seatHeaterRequest(
        id = id, seat = "left", level = level
    )

    /**
     * Same request as the left seat, but with seat "right".
     */
    suspend fun heatRightSeat(id: String, level: Int) = seatHeaterRequest(
        id = id, seat = "right", level = level
    )

    private suspend fun seatHeaterRequest(id: String, seat: String, level: Int) = withContext(Dispatchers.IO) {
        seatHeaterRequestRemote(seat = seat, level = level, id = id)
    }

    suspend fun toggleMaxDefrost(id: String, value: Boolean) = withContext(Dispatchers.IO) {
        toggleMaxDefrostRemote(state = value, id = id)
    }

    suspend fun setMaxChargeLimit(id: String, level: Long) = withContext(Dispatchers.IO) {
        setMaxChargeLimitRemote(level = level, id = id)
    }

    //    Local Repository
    fun getFavoritesLiveData(userId: Long) = localRepository.getFavoritesLiveData(userId)

    /**
     * Not wrapped in withContext, so the call runs on the caller's thread, like the other LiveData
     * getters here.
     */
    fun getRecentsLiveData(userId: Long) = localRepository.getRecentsLiveData(userId)

    suspend fun addRecent(userId: Long, customPlace: CustomPlace) = withContext(Dispatchers.IO) {
        localRepository.addRecent(userId, customPlace)
    }

    suspend fun addFavorite(userId: Long, customPlace: CustomPlace) = withContext(Dispatchers.IO) {
        localRepository.addFavorite(userId, customPlace)
    }

    /**
     * Unlike addFavorite, the store's result is discarded and the method returns Unit.
     */
    suspend fun removeFavorite(userId: Long, placeId: String) {
        withContext(Dispatchers.IO) {
            localRepository.removeFavorite(userId, placeId)
        }
    }

    suspend fun registerUserIfNotExists(userId: Long) = withContext(Dispatchers.IO) {
        localRepository.registerUserIfNotExists(userId)
    }

    suspend fun getAllUsers() = withContext(Dispatchers.IO) {
        localRepository.getUsers()
    }

    suspend fun updateHomeAddress(userId: Long, homePlace: CustomPlace? = null) =
        withContext(Dispatchers.IO) {
            localRepository.updateHomeAddress(userId, homePlace)
        }

    suspend fun updateWorkAddress(userId: Long, workPlace: CustomPlace? = null) =
        withContext(Dispatchers.IO) {
            localRepository.updateWorkAddress(userId, workPlace)
        }

    /**
     * Reads statistics stored locally for a user; the String overload further down asks the remote
     * side for a vehicle's statistics instead.
     */
    suspend fun getStatistics(userId: Long) = withContext(Dispatchers.IO) {
        localRepository.getStatistics(userId)
    }

    fun getHomeAddressLiveData(userId: Long) = localRepository.getHomeAddressLiveData(userId)

    /**
     * Not suspend, so the read happens on whichever thread calls it.
     */
    fun getHomeAddress(userId: Long) = localRepository.getHomeAddress(userId)

    fun getWorkAddressLiveData(userId: Long) = localRepository.getWorkAddressLiveData(userId)

    fun getWorkAddress(userId: Long) = localRepository.getWorkAddress(userId)

    //    Preferences Helper
    fun isAutoLoginWithBiometricOn() = localRepository.getAutoLoginWithBiometricValue()

    fun getDistanceUnits() = localRepository.getDistanceUnits()

    fun getTemperatureUnits() = localRepository.getTemperatureUnits()

    fun getCurrency() = localRepository.getCurrency()

    fun getGasEfficiency() = localRepository.getGasEfficiency()

    fun getBatteryCapacity() = localRepository.getBatteryCapacity()

    fun setBatteryCapacity(batteryCapacity: Float) = localRepository.setBatteryCapacity(batteryCapacity)

    fun getKwhPrice() = localRepository.getKwhPrice()

    fun setKwhPrice(kwhPrice: Float) = localRepository.setKwhPrice(kwhPrice)

    fun getGasCostPerLiter() = localRepository.getGasCostPerLiter()

    fun setGasCostPerLiter(gasCostPerLiter: Float) =
        localRepository.setGasCostPerLiter(gasCostPerLiter)

    fun getGasConsumption() = localRepository.getGasConsumption()

    fun setGasConsumption(consumption: Float) =
        localRepository.setGasConsumption(consumption)

    fun setUserPassword(userPassword: String) = localRepository.setUserPassword(userPassword)

    fun subscribeStartCarBiometricAuthState() =
        localRepository.subscribeStartCarBiometricAuthState()

    fun subscribeDistanceUnits() = localRepository.subscribeDistanceUnits()

    fun subscribeTemperatureUnits() = localRepository.subscribeTemperatureUnits()

    fun subscribeCurrency() = localRepository.subscribeCurrency()

    fun subscribeGasEfficiency() = localRepository.subscribeGasEfficiency()

    fun subscribeGasCost() = localRepository.subscribeGasCost()

    fun subscribeGasConsumption() = localRepository.subscribeGasConsumption()

    fun subscribeBatteryCapacity() = localRepository.subscribeBatteryCapacity()

    fun subscribeKwhPrice() = localRepository.subscribeKwhPrice()

    fun subscribeVehicleId() = localRepository.subscribeVehicleId()

    fun setVehicleId(vehicleId: String) {
        localRepository.setVehicleId(vehicleId)
    }

    val vehicleId get() = localRepository.getVehicleId()

    fun getRefreshTokenJWT() = localRepository.getRefreshTokenJWT()

    fun setRefreshTokenJWT(refreshToken: String) =
        localRepository.setRefreshTokenJWT(refreshToken)

    /**
     * Writes only when the vehicle id, the display name and a non-empty stored access token are
     * all present; otherwise the call silently does nothing.
     */
    override suspend fun createVehicleFS(vehicleId: Long?, displayName: String?) {
        withContext(Dispatchers.IO) {
            val accessToken = localRepository.getAccessTokenModel()?.accessToken
            if ((vehicleId != null) and (displayName != null)
                and accessToken.isNullOrEmpty().not()
            ) {
                cloudfirestoreRepository.createVehicle(
                    apiAccessToken = accessToken!!,
                    name = displayName!!,
                    appVersion = (application as? ForTeslaApp)?.versionName,
                    vehicleId = vehicleId!!
                )
            }
        }
    }

    override suspend fun reportVehicleDataFS(vehicleExtended: APIResponse.VehicleExtended?) =
        withContext(Dispatchers.IO) {
            // A null vehicle ends the block early, so nothing is reported.
            cloudfirestoreRepository.reportVehicleData(vehicleExtended ?: return@withContext)
        }

    override suspend fun updateUtcOffsetFS(vehicleId: Long?) {
        withContext(Dispatchers.IO) {
            // Without a vehicle id there is no vehicle to store the offset on, so nothing is written.
            if (vehicleId != null) {
                cloudfirestoreRepository.updateUtcOffset(vehicleId)
            }
        }
    }

    /**
     * Overloads the local getStatistics by parameter type; passing a String selects this remote
     * version.
     */
    suspend fun getStatistics(vehicleIdText: String) = withContext(Dispatchers.IO) {
        getStatisticsTaskRemote(vehicleIdText)
    }

    /**
     * The constructor reference lets the holder build the single Repository from an Application on
     * first request.
     */
    companion object :
        SingletonHolder<Repository, Application>(::Repository)

    suspend fun getVehiclesRemote(): GenericViewResult<APIResponse.VehiclesReponse>? = coroutineScope {
        /**
         * No dispatcher switch happens here, while getVehicles wraps this call in Dispatchers.IO.
         * The message is used only if authentication fails or the server answers unauthorized.
         */
        return@coroutineScope requestIfAuthenticated<APIResponse.VehiclesReponse>({ authDTO ->
            teslaRemoteRepository.getVehicles(authDTO.toAccessTokenFormat())
        }, "Error found while obtaining list of vehicles")
                ?.convertToGenericViewResult { it }
    }

    //region Car Requests

    suspend fun honkHornRemote(id: String): GenericViewResult<GenericCommandResponse>? = coroutineScope{
        // Follows the same authenticated pattern as getVehiclesRemote, with its own error message
        // for the failure case.
        requestIfAuthenticated<GenericCommandResponse>({ authDTO ->
            teslaRemoteRepository.honkHorn(authDTO.toAccessTokenFormat(), id)
        }, "Error found while sending honk horn command")
                ?.convertToGenericViewResult { it }

    }

    suspend fun lockDoorsRemote(id: String): GenericViewResult<GenericCommandResponse>? = coroutineScope{
        // Same pattern, sending the lock command with the formatted access token and the vehicle
        // id.
        requestIfAuthenticated<GenericCommandResponse>({ authDTO ->
            teslaRemoteRepository.lockDoors(authDTO.toAccessTokenFormat(), id)
        }, "Error found while sending lock doors command")
                ?.convertToGenericViewResult { it }
    }
    //endregion
}
