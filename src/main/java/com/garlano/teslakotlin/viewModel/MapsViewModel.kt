/*
 * Holds map-screen state for a vehicle id: the currently selected place, plus recent and favorite
 * places read as live data from the repository and converted from stored entities to display
 * objects. Callers must call loadRecentRoutes and loadFavoriteRoutes before reading those lists,
 * because the getters return lateinit fields; areRecentsAndFavInitialized lets them check first.
 * The toggle methods act on the selected place and write favorites, home or work inside
 * viewModelScope coroutines. Adding a favorite and every home or work change first send an
 * analytics event and a command record. Sharing sends a place's address or link to the car through
 * executeCommand and, on success, stores the place as recent.
 */
package com.garlano.teslakotlin.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.converters.EntityToPojoConverter
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.garlano.teslakotlin.viewModel.base.CommandExecutorBaseViewModel
import java.util.Locale
import kotlinx.coroutines.launch

class MapsViewModel(
        private val application: Application,
        private val repository: Repository
) : CommandExecutorBaseViewModel() {

    /**
     * Assigned only by the load methods, so reading either list before its load call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recentRoutes: LiveData<List<CustomPlace>>
    private lateinit var favoriteRoutes: LiveData<List<CustomPlace>>
    
    /**
     * Only setNewPlace writes this; the read-only view below is what getSelectedPlace exposes.
     */
    private val _selectedPlace = MutableLiveData<CustomPlace>()
    private val selectedPlace : LiveData<CustomPlace> = _selectedPlace

    fun getRecentRoutes() = recentRoutes
    fun getFavoriteRoutes() = favoriteRoutes
    fun getSelectedPlace() = selectedPlace

    fun setNewPlace(place: CustomPlace?) {
        // Setting value must happen on the main thread; passing null clears the selection, which
        // makes the toggle methods and shareDetailedRouteWithCar do nothing.
        _selectedPlace.value = place
    }

    fun areRecentsAndFavInitialized() = this::recentRoutes.isInitialized && this::favoriteRoutes.isInitialized

    /**
     * Each call replaces the field with a new mapped LiveData, so observers of an earlier instance
     * keep following the old source until they read getRecentRoutes again.
     */
    fun loadRecentRoutes(id: Long) {
        recentRoutes =
                Transformations.map(
                        repository.getRecentsLiveData(id),
                        this::convertRecentEntitiesToPojo
                )
    }

    fun loadFavoriteRoutes(id: Long) {
        favoriteRoutes =
                Transformations.map(
                        repository.getFavoritesLiveData(id),
                        this::convertFavoriteEntitiesToPojo
                )
    }

    /**
     * Both converters apply the same entity conversion into a list presized to the input count; an
     * empty input gives an empty list.
     */
    private fun convertRecentEntitiesToPojo(recentAddresses: List<MapsPlace>): List<CustomPlace> =
            recentAddresses
                    .mapTo(ArrayList(recentAddresses.size)) {
                        EntityToPojoConverter.createRecentAndFavorite(it)
                    }

    private fun convertFavoriteEntitiesToPojo(favoriteAddresses: List<MapsPlace>): List<CustomPlace> =
            favoriteAddresses
                    .mapTo(ArrayList(favoriteAddresses.size)) {
                        EntityToPojoConverter.createRecentAndFavorite(it)
                    }

    fun toggleFavorite(id: String) {
        viewModelScope.launch {
            selectedPlace.value?.let { selectedAddress ->
                    val isFavorite = favoriteRoutes.value.orEmpty().any { it.id == selectedAddress.id }
                    if (isFavorite) {
                            // A matching favorite whose id is null is left in place.
                            selectedAddress.id?.let { placeId ->
                                    repository.removeFavorite(id.toLong(), placeId)
                            }
                    } else {
                        with (FirebaseEventManager.getInstance(application)) {
                            reportAnalyticsEvent(getFirebaseEvent("ADD_FAVORITE"))
                            CloudfirestoreRepository.reportCommand(id, "ADD_FAVORITE", true)
                        }
                        repository.addFavorite(id.toLong(), selectedAddress)
                    }
            }
        }
    }

    fun toggleDefineRouteAsHome(id: String, homeAddress: MapsPlace?) {
        viewModelScope.launch {
            selectedPlace.value?.let { selectedAddress ->
                    with (FirebaseEventManager.getInstance(application)) {
                        reportAnalyticsEvent(getFirebaseEvent("ADD_HOME"))
                        CloudfirestoreRepository.reportCommand(id, "ADD_HOME", true)
                    }
                    // Choosing the place that is already home clears it through the one-argument
                    // call; any other place becomes the new home. Example: home id 5 and selected
                    // id 5 clears it. Two null ids also count as equal and clear it.
                    if (selectedAddress.id == homeAddress?.id) {
                        repository.updateHomeAddress(id.toLong())
                    } else {
                        repository.updateHomeAddress(id.toLong(), selectedAddress)
                    }
            }
        }
    }

    fun toggleDefineRouteAsWork(id: String, workAddress: MapsPlace?) {
        viewModelScope.launch {
            selectedPlace.value?.let { selectedAddress ->
                    with (FirebaseEventManager.getInstance(application)) {
                        reportAnalyticsEvent(getFirebaseEvent("ADD_WORK"))
                        CloudfirestoreRepository.reportCommand(id, "ADD_WORK", true)
                    }
                    // Same rule as for home: reselecting the current work place clears it.
                    if (selectedAddress.id == workAddress?.id) {
                        repository.updateWorkAddress(id.toLong())
                    } else {
                        repository.updateWorkAddress(id.toLong(), selectedAddress)
                    }
            }
        }
    }

    fun shareDetailedRouteWithCar(id: String) {
        // Does nothing when no place is selected.
        selectedPlace.value?.let { place -> shareRouteWithCar(id, place) }
    }

    fun shareRecentOrFavRouteWithCar(id: String, place: CustomPlace) {
        shareRouteWithCar(id, place)
    }

    private fun shareRouteWithCar(id: String, place: CustomPlace) {
        executeCommand({
            // A null addressOrLink leaves response null. That fails the Ok check below and returns
            // failure without sending anything.
            val response =
                    place.addressOrLink?.let { addressOrLink ->
                            repository.shareSelectedAddressFromSearch(id,
                                    Locale.getDefault().language,
                                    addressOrLink)
                    }

            if (response !is GenericViewResult.Ok)
                ExecuteCommandResponse(false)
            else {
                val payload = response.value
                // A missing response or result counts as false. The payload is reported, and its
                // reason, possibly null, is returned.
                if (payload.response?.result != true) {
                        CloudfirestoreRepository.reportShareLocationError(response.value)
                    ExecuteCommandResponse(false,
                            payload.response?.reason)
                } else {
                    // The place is added to recents only after the car reports success.
                    repository.addRecent(id.toLong(), place)
                    ExecuteCommandResponse(true)
                }
            }
        })
    }
}
