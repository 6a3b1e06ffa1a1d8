/*
 * Gives the app one access point for locally stored data: vehicle rows, saved map places and trip
 * statistics in a Room database, plus settings and tokens kept through a preferences helper. The
 * place-saving methods first check that a CustomPlace has an id, name, address and both
 * coordinates. They then write the shared MapsPlace row and the per-vehicle link (recent,
 * favorite, home or work) inside one Room transaction, so the writes commit together or not at
 * all. Reads come back either as plain lists or as LiveData that callers observe, and the
 * preference getters, setters and subscriptions pass straight through to PreferencesHelper.
 */
package com.garlano.teslakotlin.model.local

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.garlano.teslakotlin.model.local.room.ForTeslaDatabase
import com.garlano.teslakotlin.model.local.room.dao.FavoriteMapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.MapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.RecentMapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.StatisticDao
import com.garlano.teslakotlin.model.local.room.dao.VehicleDao
import com.garlano.teslakotlin.model.local.room.entities.FavoriteMapsPlace
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.local.room.entities.RecentMapsPlace
import com.garlano.teslakotlin.model.local.room.entities.Statistic
import com.garlano.teslakotlin.model.local.room.entities.Vehicle
import com.garlano.teslakotlin.model.local.shared_preferences.PreferencesHelper
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferenceLiveData
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.SingletonHolder

/**
 * Built from an Application, so the database and the preferences helper are both obtained from the
 * application context; the companion below hands this constructor to SingletonHolder.
 */
class LocalRepository (application: Application) {

    private val sharedPreferences: PreferencesHelper = PreferencesHelper.getInstance(application.applicationContext)

    /**
     * Each DAO below is read once from this database instance at construction and kept for the
     * repository's life.
     */
    private val localDb = ForTeslaDatabase.getInstance(application.applicationContext)
    private val vehicleDao: VehicleDao = localDb.vehicleDao
    private val favoriteMapsPlaceDao: FavoriteMapsPlaceDao = localDb.favoriteMapsPlaceDao
    private val recentsMapsPlaceDao: RecentMapsPlaceDao = localDb.recentMapsPlaceDao
    private val mapsPlaceDao: MapsPlaceDao = localDb.mapsPlaceDao
    private val statisticDao: StatisticDao = localDb.statisticDao

    //region Users data
    fun getUsers(): List<Vehicle> = vehicleDao.getAllUsers()

    fun registerUserIfNotExists(id: Long) {
        vehicleDao.insert(Vehicle(id))
    }

    /* Recents */
    suspend fun addRecent(vehicleId: Long, place: CustomPlace) {
        // The fields are copied into locals so the null checks below smart-cast them to non-null
        // types for the MapsPlace constructor.
        val placeId = place.id
        val placeTitle = place.name
        val address = place.addressOrLink
        val latitude = place.latitude
        val longitude = place.longitude

        // A place missing any of these is dropped without an error. For example, a place with a
        // null latitude returns here before the transaction opens, so no row is written.
        if (placeId.isNullOrEmpty() || placeTitle.isNullOrEmpty() || address.isNullOrEmpty() || latitude == null || longitude == null) return

        // The place row, the recent link and the trimming step run in one transaction, so a
        // failure in any of them rolls back the others.
        localDb.withTransaction {
            // The shared place row is written before the link row that names its id.
            mapsPlaceDao.insert(MapsPlace(placeId, placeTitle, address, latitude, longitude))
            // The link is stamped with the current wall-clock time in milliseconds and ties this
            // place to the given vehicle.
            recentsMapsPlaceDao.insertAndReplace(
                RecentMapsPlace(
                    placeId,
                    vehicleId,
                    System.currentTimeMillis()
                )
            )
            // Trimming runs after the insert, inside the same transaction, so the new recent entry
            // is already present when the excess is removed.
            recentsMapsPlaceDao.removeExceedingRecentPlaces()
        }
    }

    fun getRecentsLiveData(vehicleId: Long) = recentsMapsPlaceDao.getRecentsLiveData(vehicleId)
    //endregion

    //region Statistics
    fun recordStatistic(distancesInKm: Double, vehicleId: Long) {
        // Each record gets the current time in milliseconds and 0L as its first value; the
        // distance is stored exactly as passed in.
        val statistic = Statistic(0L, System.currentTimeMillis(), distancesInKm, vehicleId)

        // Goes through localDb.statisticDao rather than the statisticDao field; both come from the
        // same database instance.
        localDb.statisticDao.insert(statistic)
    }

    fun getStatistics(vehicleId: Long) : List<Statistic> {
        return statisticDao.getStatisticInfo(vehicleId)
    }
    //endregion

    //region Favorites
    suspend fun addFavorite(vehicleId: Long, place: CustomPlace) {
        val placeId = place.id
        val title = place.name
        val address = place.addressOrLink
        val latitude = place.latitude
        val longitude = place.longitude

        // This is the same completeness check as addRecent, so an incomplete place returns before
        // anything is written.
        if (placeId.isNullOrEmpty() || title.isNullOrEmpty() || address.isNullOrEmpty() || latitude == null || longitude == null) return

        // Unlike addRecent, no trimming step follows, so this method puts no cap on the number of
        // favorites.
        localDb.withTransaction {
            mapsPlaceDao.insert(MapsPlace(placeId, title, address, latitude, longitude))
            favoriteMapsPlaceDao.insertAndReplace(
                FavoriteMapsPlace(
                    placeId,
                    vehicleId,
                    System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Runs outside a transaction and calls only the DAO's removeFavorite; no MapsPlace row is
     * deleted here.
     */
    fun removeFavorite(vehicleId: Long, placeId: String) {
        favoriteMapsPlaceDao.removeFavorite(vehicleId, placeId)
    }

    fun getFavoritesLiveData(vehicleId: Long) = favoriteMapsPlaceDao.getFavoritesLiveData(vehicleId)
    //endregion

    //region Home and work addresses
    suspend fun updateHomeAddress(vehicleId: Long, homePlace: CustomPlace?) {
        localDb.withTransaction {
            // A null homePlace skips this block, and the update below then writes a null home id
            // for the vehicle.
            homePlace?.let { place ->
                val placeId = place.id
                val title = place.name
                val address = place.addressOrLink
                val latitude = place.latitude
                val longitude = place.longitude

                // An incomplete place is not written, and neither is the vehicle's home id below,
                // so it never points at a missing row.
                if (placeId.isNullOrEmpty() || title.isNullOrEmpty() || address.isNullOrEmpty() || latitude == null || longitude == null) return@withTransaction

                mapsPlaceDao.insert(MapsPlace(placeId, title, address, latitude, longitude))
            }

            // homePlace?.id can be null here only when homePlace itself is null, because a null or
            // empty id has already left the transaction above.
            vehicleDao.updateHomeAddress(vehicleId, homePlace?.id)
        }
    }

    suspend fun updateWorkAddress(vehicleId: Long, workPlace: CustomPlace?) {
        // This follows the same flow as updateHomeAddress. A null workPlace writes a null work id,
        // and a complete place is stored before its id is set on the vehicle.
        localDb.withTransaction {
            workPlace?.let { place ->
                val placeId = place.id
                val title = place.name
                val address = place.addressOrLink
                val latitude = place.latitude
                val longitude = place.longitude

                // An incomplete place is not written, and neither is the work id below.
                if (placeId.isNullOrEmpty() || title.isNullOrEmpty() || address.isNullOrEmpty() || latitude == null || longitude == null) return@withTransaction

                mapsPlaceDao.insert(MapsPlace(placeId, title, address, latitude, longitude))
            }

            // workPlace?.id is null only when workPlace is null, since the check above exits on a
            // null or empty id.
            vehicleDao.updateWorkAddress(vehicleId, workPlace?.id)
        }
    }

    /**
     * Observable and one-shot reads of the same home address, both taken from the vehicle DAO.
     */
    fun getHomeAddressLiveData(vehicleId: Long) = vehicleDao.getHomeAddressLiveData(vehicleId)
    fun getHomeAddress(vehicleId: Long) = vehicleDao.getHomeAddress(vehicleId)

    fun getWorkAddressLiveData(vehicleId: Long) = vehicleDao.getWorkAddressLiveData(vehicleId)
    fun getWorkAddress(vehicleId: Long) = vehicleDao.getWorkAddress(vehicleId)
    //endregion

    companion object : SingletonHolder<LocalRepository, Application>(::LocalRepository)


    fun getSharedPreferences(): PreferencesHelper = sharedPreferences

    /*********** Tokens ***********/
    fun getAccessTokenModel(): APIResponse.AuthenticateDeviceModel? = sharedPreferences.getAccessToken()
    /**
     * Calling this with no argument passes null to the helper.
     */
    fun setAccessTokenModel(accessToken: APIResponse.AuthenticateDeviceModel? = null) = sharedPreferences.setAccessToken(accessToken)
    fun getRefreshTokenJWT(): String? = sharedPreferences.getRefreshTokenJWT()
    fun setRefreshTokenJWT(refreshToken: String) = sharedPreferences.setRefreshTokenJWT(refreshToken)

    /*********** Auto login ***********/
    fun getAutoLoginWithBiometricValue(): Boolean = sharedPreferences.getAutoLoginValue()

    /*********** Distance Units ***********/
    fun getDistanceUnits(): String? = sharedPreferences.getDistanceUnits()

    /*********** Temperature Units ***********/
    fun getTemperatureUnits(): String? = sharedPreferences.getTemperatureUnits()

    /*********** Currency ***********/
    fun getCurrency(): String? = sharedPreferences.getCurrency()

    /*********** Gas Efficiency ***********/
    fun getGasEfficiency(): String? = sharedPreferences.getGasEfficiency()

    /*********** Battery Capacity ***********/
    fun getBatteryCapacity(): Float? = sharedPreferences.getBatteryCapacity()
    fun setBatteryCapacity(capacity: Float) = sharedPreferences.setBatteryCapacity(capacity)

    /*********** Kwh Price ***********/
    fun getKwhPrice(): Float? = sharedPreferences.getKwhPrice()
    fun setKwhPrice(price: Float) = sharedPreferences.setKwhPrice(price)

    /*********** Cost per Liters ***********/
    fun getGasCostPerLiter(): Float? = sharedPreferences.getGasCostPerLiter()
    fun setGasCostPerLiter(cost: Float) = sharedPreferences.setGasCostPerLiter(cost)

    /*********** Gas Consumption ***********/
    fun getGasConsumption(): Float? = sharedPreferences.getGasConsumption()
    fun setGasConsumption(consumption: Float) = sharedPreferences.setGasConsumption(consumption)

    /*********** Password ***********/
    fun getUserPassword(): String? = sharedPreferences.getPassword()
    /**
     * The block body means this setter returns Unit whatever the helper returns, unlike the
     * expression-bodied setters above.
     */
    fun setUserPassword(password: String) { sharedPreferences.setPassword(password)}
    /**
     * Each subscribe method returns the helper's SharedPreferenceLiveData for one setting, so
     * callers can observe changes instead of polling the getters above.
     */
    fun subscribeStartCarBiometricAuthState(): SharedPreferenceLiveData<Boolean> = sharedPreferences.subscribeStartCarBiometricAuthState()
    fun subscribeDistanceUnits(): SharedPreferenceLiveData<String> = sharedPreferences.subscribeDistanceUnits()
    fun subscribeTemperatureUnits(): SharedPreferenceLiveData<String> = sharedPreferences.subscribeTemperatureUnits()
    fun subscribeCurrency(): SharedPreferenceLiveData<String> = sharedPreferences.subscribeCurrencyUnits()
    fun subscribeGasEfficiency(): SharedPreferenceLiveData<String> = sharedPreferences.subscribeGasEfficiency()

    fun subscribeGasCost(): SharedPreferenceLiveData<Float> = sharedPreferences.subscribeGasCost()
    fun subscribeGasConsumption(): SharedPreferenceLiveData<Float> = sharedPreferences.subscribeGasConsumption()

    fun subscribeBatteryCapacity(): SharedPreferenceLiveData<Float> = sharedPreferences.subscribeBatteryCapacity()
    fun subscribeKwhPrice(): SharedPreferenceLiveData<Float> = sharedPreferences.subscribeKwhPrice()

    fun subscribeVehicleId(): SharedPreferenceLiveData<String> = sharedPreferences.subscribeVehicleId()

    /*********** Vehicle ***********/
    fun setVehicleId(vehicleId: String) = sharedPreferences.setVehicleId(vehicleId)
    /**
     * A missing vehicle id comes back as an empty string, so callers always receive a non-null
     * String.
     */
    fun getVehicleId(): String = sharedPreferences.getVehicleId() ?: ""

    /**
     * This makes the same DAO call as getRecentsLiveData, with the result type written out as
     * LiveData of MapsPlace lists.
     */
    fun getRecentsLiveDataTyped(vehicleId: Long): LiveData<List<MapsPlace>> = recentsMapsPlaceDao.getRecentsLiveData(vehicleId)
}
