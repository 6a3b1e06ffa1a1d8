/*
 * Shows a map screen with a place search box, two tabbed lists of Recent and Favorite places, and
 * a detail panel for one chosen place whose buttons send the route to the car or mark it as
 * favorite, home or work. onCreateView inflates the layout, wires the two RecyclerViews to their
 * adapters and click listeners, and styles the search widget. onActivityCreated then builds both
 * view models and observes their LiveData, so it must run after onCreateView has set binding and
 * the adapters. A search pick or a list tap stores the place through selfViewModel.setNewPlace,
 * opens the panel and moves the marker; the selected-place observer then relabels the favorite,
 * home and work buttons. Two pieces of state are shared across methods: actualTabsState decides
 * which list an observer may fade in or out, and the panel's visibility is what
 * isDetailedMapViewActive, the back press and car-location updates read as detail mode.
 */
package com.garlano.teslakotlin.view.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.FragmentMapsBinding
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.pojo.CarLocation
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.model.pojo.SnackbarState
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.extensions.triggerHapticFeedback
import com.garlano.teslakotlin.view.adapters.FavoriteListAdapter
import com.garlano.teslakotlin.view.adapters.RecentListAdapter
import com.garlano.teslakotlin.view.fragments.base.MapBaseFragment
import com.garlano.teslakotlin.view.interfaces.OnBackPressed
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.MapsViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import java.lang.ref.WeakReference

class MapsFragment : MapBaseFragment(), OnBackPressed {

    /**
     * Assigned in setAutoComplete from the child fragment manager; hideDetailRouteInfoUI clears
     * its text, so it must be set before any path reaches that method.
     */
    private lateinit var autoCompleteSupportFragment: AutocompleteSupportFragment
    /**
     * Stays 0 until onCreateView reads the platform short animation time; crossfade uses it unless
     * told to skip the animation.
     */
    private var shortAnimationDuration = 0
    /**
     * The active tab; list observers only change visibility for the list that matches it, and
     * setEmptyListText picks its message from it.
     */
    private var actualTabsState = RecentFavsTabsState.RECENT

    internal lateinit var binding: FragmentMapsBinding
    /**
     * Assigned in onActivityCreated, so listeners that use it can only run after that point.
     */
    internal lateinit var selfViewModel: MapsViewModel
    internal lateinit var recentViewAdapter: RecentListAdapter
    internal lateinit var recentRecyclerView: RecyclerView
    internal lateinit var favoriteViewAdapter: FavoriteListAdapter
    internal lateinit var favoriteRecyclerView: RecyclerView

    /**
     * Selects the clicked Recent or Favorite place and shows it in the Detailed Map View
     */
    private val onRecentAndFavClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Yields null when the matching list has not been loaded yet, in which case nothing is
            // selected and the panel stays closed.
            retrievePlaceFromClickedRecyclerViewItem(view)?.let { place ->
                selfViewModel.setNewPlace(place)
                showDetailRouteInfoUI()
                // A LatLng is built only when both coordinates are non-null; otherwise
                // setMarkerAndCamera receives null and just clears the map.
                setMarkerAndCamera(place.latitude?.let { latitude ->
                    place.longitude?.let { longitude -> LatLng(latitude, longitude) }
                })
            }
        }
    }

    /**
     * Shares the clicked Recent or Favorite place with the car
     */
    private val onItemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Nothing is sent unless both a vehicle id and a loaded list entry exist.
            val place = retrievePlaceFromClickedRecyclerViewItem(view)
            val vehicleIdAsString = mainViewModel.getVehicleIdAsString()
            if (vehicleIdAsString != null && place != null) {
                selfViewModel.shareRecentOrFavRouteWithCar(vehicleIdAsString, place)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion object but is referenced unqualified inside the class; it only
         * has two states, one for each tab.
         */
        enum class RecentFavsTabsState {
            RECENT, FAVORITE
        }
    }

    /**
     * The clicked view's tag must hold its ViewHolder, or the cast throws. A RecentViewHolder
     * picks from the recent list, and any other holder type picks from the favorites.
     * adapterPosition indexes straight into the LiveData list, which works because each observer
     * copies that same list, in the same order, into its adapter. Haptic feedback fires even when
     * no place is found.
     */
    private fun retrievePlaceFromClickedRecyclerViewItem(view: View): CustomPlace? {
        view.triggerHapticFeedback()
        val holder = view.tag as RecyclerView.ViewHolder
        val adapterPosition = holder.adapterPosition
        return if (holder is RecentListAdapter.RecentViewHolder) {
            selfViewModel.getRecentRoutes().value?.get(adapterPosition)
        }
        else {
            selfViewModel.getFavoriteRoutes().value?.get(adapterPosition)
        }
    }

    /**
     * Creates the views only; the view models do not exist yet, so nothing here may touch
     * selfViewModel or mainViewModel.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<FragmentMapsBinding>(
            inflater, R.layout.fragment_maps, container, false
        )
        // mapView is set before createMapView is called with the saved state.
        mapView = binding.mapView
        createMapView(savedInstanceState)
        // The panel and the favorites list start hidden, so the screen opens on the Recent tab
        // with no place selected.
        binding.goDetailedActionsContainer.visibility = View.GONE
        binding.favoriteRv.visibility = View.GONE
        shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        val recentLayoutManager = LinearLayoutManager(activity)
        val favoriteLayoutManager = LinearLayoutManager(activity)

        recentRecyclerView = binding.recentRv
        favoriteRecyclerView = binding.favoriteRv

        //initializing variables as empty lists
        recentViewAdapter = RecentListAdapter(arrayListOf())

        favoriteViewAdapter = FavoriteListAdapter(arrayListOf())

        // Both adapters share the same two listeners: onItemClickListener sends the place to the
        // car, and the other one opens it in the detail panel.
        recentViewAdapter.apply {
            setOnItemClickListener(this@MapsFragment.onItemClickListener)
            setOnRecentClickListener(onRecentAndFavClickListener)
        }

        favoriteViewAdapter.apply {
            setOnItemClickListener(this@MapsFragment.onItemClickListener)
            setOnFavoriteClickListener(onRecentAndFavClickListener)
        }

        recentRecyclerView.apply {
            adapter = recentViewAdapter
            layoutManager = recentLayoutManager
        }

        favoriteRecyclerView.apply {
            adapter = favoriteViewAdapter
            layoutManager = favoriteLayoutManager
        }

        // Looks up the Places widget by id in the child fragment manager, so it runs after
        // inflation has added that fragment.
        setAutoComplete()
        return binding.root
    }

    /**
     * Both view models get the same Repository instance. selfViewModel is scoped to this fragment,
     * while mainViewModel is requested from the activity, so it is shared with other fragments
     * that ask that activity for it. Every observer is bound to viewLifecycleOwner and is removed
     * when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireNotNull(activity).let {
            val application = it.application
            val repository = Repository.getInstance(application)
            val mapsViewModelFactory =
                BaseViewModelFactory(creator = { MapsViewModel(application, repository) })
            selfViewModel = ViewModelProvider(this, mapsViewModelFactory)[MapsViewModel::class.java]

            val mainViewModelFactory =
                BaseViewModelFactory(creator = { MainViewModel(application, repository) })
            mainViewModel = ViewModelProvider(
                requireActivity(),
                mainViewModelFactory
            )[MainViewModel::class.java]

            /**
             * Getting loaded selectedVehicleData
             */
            mainViewModel.selectedVehicleData
                .observe(this.viewLifecycleOwner, object : Observer<APIResponse.VehicleExtended?> {
                    override fun onChanged(vehicleExtended: APIResponse.VehicleExtended?) {
                        // Either coordinate may be null if driveState or its fields are missing.
                        vehicleExtended?.let { actualCarLocation = CarLocation(vehicleExtended.driveState?.latitude, vehicleExtended.driveState?.longitude) }
                    }
                })

            /**
             * Getting VehicleId and using it to get Recent and Favorite data
             */
            mainViewModel.subscribedVehicleId.observe(this.viewLifecycleOwner, object : Observer<String> {
                // The emitted value is not used; the id is read again through getVehicleIdAsString
                // and converted to Long for both list loads.
                override fun onChanged(subscribedVehicleId: String?) {
                    mainViewModel.getVehicleIdAsString()?.let {
                        // Observers on the previous lists are dropped first, so a change of
                        // vehicle does not leave two sets of observers updating the same adapters.
                        if (selfViewModel.areRecentsAndFavInitialized()) {
                            //removing old Observers
                            selfViewModel.getRecentRoutes().removeObservers(this@MapsFragment.viewLifecycleOwner)
                            selfViewModel.getFavoriteRoutes().removeObservers(this@MapsFragment.viewLifecycleOwner)
                        }

                        //Retrieving Recent and Favorite routes for this vehicle
                        selfViewModel.loadRecentRoutes(it.toLong())
                        selfViewModel.loadFavoriteRoutes(it.toLong())
                        selfViewModel.getRecentRoutes().observe(this@MapsFragment.viewLifecycleOwner, object : Observer<List<CustomPlace>?> {
                            override fun onChanged(customPlaceList: List<CustomPlace>?) {
                                customPlaceList!!.let {
                                    // Visibility changes only while the Recent tab is active, but
                                    // the adapter is always updated. For example, if 3 recents
                                    // arrive while Favorites is shown, only the adapter changes,
                                    // and switching tabs later shows the fresh list.
                                    if (it.isNotEmpty() && actualTabsState == RecentFavsTabsState.RECENT) {
                                        crossfade(recentRecyclerView, binding.recentFavEmptyText, false)
                                    }
                                    else if (actualTabsState == RecentFavsTabsState.RECENT) {
                                        setEmptyListText()
                                        crossfade(binding.recentFavEmptyText, recentRecyclerView, false)
                                    }
                                    recentViewAdapter.updateRecentList(ArrayList(it))
                                }
                            }
                        })
                        selfViewModel.getFavoriteRoutes().observe(this@MapsFragment.viewLifecycleOwner, object : Observer<List<CustomPlace>?> {
                            override fun onChanged(customPlaceList: List<CustomPlace>?) {
                                customPlaceList!!.let {
                                    // Besides refreshing the adapter, this recomputes the detail
                                    // favorite button by id. If the selected place has id "a" and
                                    // the new list contains "a", the button switches to its remove
                                    // state.
                                    favoriteViewAdapter.updateFavoriteList(ArrayList(it))
                                    if (it.isNotEmpty() && actualTabsState == RecentFavsTabsState.FAVORITE) {
                                        crossfade(favoriteRecyclerView, binding.recentFavEmptyText, false)
                                    }
                                    else if (actualTabsState == RecentFavsTabsState.FAVORITE) {
                                        setEmptyListText()
                                        crossfade(binding.recentFavEmptyText, favoriteRecyclerView, false)
                                    }

                                    selfViewModel.getSelectedPlace().value?.let {selectedPlace ->
                                        toggleDetailedFavoriteBtn(it.any { favoritePlace -> favoritePlace.id == selectedPlace.id })
                                    }
                                }
                            }
                        })
                    }
                }
            })

            /**
             * Loading Home and Work address
             */
            mainViewModel.addressLoaded.observe(this.viewLifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(addressLoaded: Boolean?) {
                    // On true, home and work observers are attached and the shared view model is
                    // told they are active. On false, they are removed again, but only if the
                    // addresses were ever initialized.
                    if (addressLoaded == true) {
                        mainViewModel.homeAddress.observe(this@MapsFragment.viewLifecycleOwner, object : Observer<MapsPlace?> {
                            override fun onChanged(homeAddress: MapsPlace?) {
                                    // The go-home button is usable only when a home address
                                    // exists; the detail home button shows remove when the
                                    // selected place's id equals the home id.
                                    binding.goHomeBtn.isEnabled = homeAddress != null
                                    toggleDetailedHomeBtn(homeAddress?.id == selfViewModel.getSelectedPlace().value?.id)
                            }
                        })
                        mainViewModel.workAddress.observe(this@MapsFragment.viewLifecycleOwner, object : Observer<MapsPlace?> {
                            override fun onChanged(workAddress: MapsPlace?) {
                                binding.goToWorkBtn.isEnabled = workAddress != null
                                toggleDetailedWorkBtn(workAddress?.id == selfViewModel.getSelectedPlace().value?.id)
                            }
                        })
                        mainViewModel.changeMapsAddressObservableState(true)
                    }
                    else if (mainViewModel.areAddressesInitialized()) {
                        mainViewModel.homeAddress.removeObservers(this@MapsFragment.viewLifecycleOwner)
                        mainViewModel.workAddress.removeObservers(this@MapsFragment.viewLifecycleOwner)
                        mainViewModel.changeMapsAddressObservableState(false)
                    }
                }
            })

            /**
             * Loading car location
             */
            mainViewModel.actualCarLocation.observe(this.viewLifecycleOwner, object : Observer<CarLocation?> {
                override fun onChanged(carLocation: CarLocation?) {
                    actualCarLocation = carLocation

                    // The map recenters on the car only outside detail mode, so a chosen
                    // destination stays in view while the car moves.
                    if (isDetailedMapViewActive().not()) {
                        setMapMarkerAndCameraToCarLocation()
                    }
                }
            })

            /**
             * Setting Favorite button state
             */
            selfViewModel.getSelectedPlace().observe(this.viewLifecycleOwner, object : Observer<CustomPlace?> {
                override fun onChanged(routeData: CustomPlace?) {
                    // A null place, as set when the panel is hidden, leaves the buttons unchanged.
                    routeData?.let {
                        val areListInitialized = selfViewModel.areRecentsAndFavInitialized()
                        if (areListInitialized) {
                            selfViewModel.getFavoriteRoutes().value?.let { favoritesList ->
                                toggleDetailedFavoriteBtn(favoritesList.any { it -> it.id == routeData.id })
                            }
                        }
                        else {
                            // The favorite button falls back to its add state until the lists have
                            // been loaded.
                            toggleDetailedFavoriteBtn(false)
                        }

                        /**
                         * Setting Home and Work button state
                         */
                        if (mainViewModel.areAddressesInitialized()) {
                            val homeAddress = mainViewModel.homeAddress.value
                            toggleDetailedHomeBtn(homeAddress?.id == routeData.id)

                            val workAddress = mainViewModel.workAddress.value
                            toggleDetailedWorkBtn(workAddress?.id == routeData.id)
                        }
                    }
                }
            })

            /**
             * Passing Snackbar State on to the main view model
             */
            selfViewModel.showSnackbarState.observe(this.viewLifecycleOwner, object : Observer<SnackbarState> {
                override fun onChanged(snackbarState: SnackbarState) {
                    // Snackbar requests raised here are routed through the activity-scoped view
                    // model.
                    mainViewModel.changeSnackbarState(snackbarState)
                }
            })

            // Must run before performClick so that the Recent handler exists. That click goes
            // through switchRecentAndFavoritesTab, which also hides the panel and clears any
            // selected place.
            setClickListeners()

            //forcing recent list to be loaded
            binding.recentBtn.performClick()

            // The first observer moves the camera to the device location only while no car
            // location is known, so a car position always takes priority. The second passes the
            // permission result to updateLocationUI.
            observeMapLiveData(object : Observer<Location?> {
                override fun onChanged(location: Location?) {
                    if (location != null && mainViewModel.actualCarLocation.value == null) {
                        mMap?.also {
                            //Moving camera to actual user Location
                            it.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                        }
                    }
                }
            }, object : Observer<Boolean> {
                override fun onChanged(locationPermissionGranted: Boolean?) {
                    locationPermissionGranted?.let { updateLocationUI(it) }
                }
            })

            loadMap()
        }
    }

    /**
     * true shows the remove drawable and text, false the add ones; the home and work variants
     * below follow the same rule.
     */
    internal fun toggleDetailedFavoriteBtn(isItemInFavorites: Boolean) {
        toggleDetailedBtn(isItemInFavorites, binding.addFavoritesBtn, binding.addToFavoritesText, R.drawable.remove_from_favorites_selector, R.drawable.add_to_favorites_selector, R.string.remove_from_favorites, R.string.add_to_favorites)
    }

    internal fun toggleDetailedHomeBtn(defineRouteAsHome: Boolean) {
        toggleDetailedBtn(defineRouteAsHome, binding.addHomeBtn, binding.addHomeText, R.drawable.remove_home_selector, R.drawable.add_home_selector, R.string.remove_home, R.string.add_home)
    }

    internal fun toggleDetailedWorkBtn(defineRouteAsWork: Boolean) {
        toggleDetailedBtn(defineRouteAsWork, binding.addWorkBtn, binding.addWorkText, R.drawable.remove_work_selector, R.drawable.add_work_selector, R.string.remove_work, R.string.add_work)
    }

    /**
     * Shared by all three detail toggles; condition true picks the remove drawable and string,
     * false the add pair.
     */
    private fun toggleDetailedBtn(condition: Boolean, btn: ImageButton, texView: TextView, removeDrawableId: Int, addDrawableId: Int,
            removeStringId: Int, addStringId: Int) {
        if (condition) {
            btn.setImageResource(removeDrawableId)
            texView.setText(removeStringId)
        }
        else {
            btn.setImageResource(addDrawableId)
            texView.setText(addStringId)
        }
    }

    /**
     * Shows the message for the active tab, so it must be called after actualTabsState is updated.
     */
    internal fun setEmptyListText() {
        binding.recentFavEmptyText.setText(
            getString(
                if (actualTabsState == RecentFavsTabsState.RECENT) R.string.empty_recents_list_text
                else R.string.empty_favorites_list_text
            )
        )
    }

    /**
     * Clearing first keeps at most one destination marker on the map. A null position leaves the
     * map empty with the camera unmoved, and a null mMap does nothing.
     */
    private fun setMarkerAndCamera(latLng: LatLng?) {
        mMap?.apply {
            clear()

            latLng?.let {
                addMarker(MarkerOptions().position(it).title("Destination"))
                moveCamera(CameraUpdateFactory.newLatLng(it))
            }
        }
    }

    /**
     * Restyles the Places widget's internal views by their ids; each !! throws if the widget
     * layout lacks that view. The clear button gets a listener that closes the whole detail panel.
     */
    private fun setAutoComplete() {
        autoCompleteSupportFragment =
            childFragmentManager.findFragmentById(R.id.place_autocomplete) as AutocompleteSupportFragment

        //setting style to autocomplete UI
        autoCompleteSupportFragment.view?.apply {
            setBackgroundResource(R.drawable.search_bg_gradient)

            findViewById<EditText>(R.id.places_autocomplete_search_input)!!.apply {
                setHintTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                setHint(R.string.search_btn_placeholder)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.search_text_size))
                // A 10 dp gap is converted to pixels for the current screen density.
                compoundDrawablePadding = GeneralUtils.convertDpsToPixel(WeakReference<Context?>(requireContext()), 10)
            }

            findViewById<ImageButton>(R.id.places_autocomplete_clear_button)!!.apply {
                setImageResource(R.drawable.ic_maps_search_bt_exit)
                scaleType = ImageView.ScaleType.CENTER_INSIDE

                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        hideDetailRouteInfoUI()
                    }
                })
            }
            findViewById<ImageView>(R.id.places_autocomplete_search_button)!!.apply {
                setImageResource(R.drawable.ic_maps_search)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

        // Specify the types of place data to return.
        autoCompleteSupportFragment.setPlaceFields(
            arrayListOf(
                Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG
            )
        )

        // Set up a PlaceSelectionListener to handle the response.
        autoCompleteSupportFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                // Coordinates become null when the place has no LatLng, and setMarkerAndCamera
                // then only clears the map.
                val placeToNavigate = CustomPlace(
                    place.id,
                    place.name,
                    place.address,
                    place.latLng?.latitude,
                    place.latLng?.longitude
                )
                // Follows the same sequence as a list tap: store the place, open the panel, then
                // place the marker.
                selfViewModel.setNewPlace(placeToNavigate)
                showDetailRouteInfoUI()
                setMarkerAndCamera(place.latLng)
            }

            override fun onError(status: Status) {

            }
        })
    }

    private fun showDetailRouteInfoUI() {
        // Reads name and addressOrLink from the selected-place LiveData, so callers set the place
        // before calling this.
        binding.addressText.setText(selfViewModel.getSelectedPlace().getValue()?.name)
        binding.cityText.setText(selfViewModel.getSelectedPlace().getValue()?.addressOrLink)
        // Making the container visible is what puts the fragment in detail mode for
        // isDetailedMapViewActive.
        binding.goDetailedActionsContainer.visibility = View.VISIBLE
    }

    /**
     * Reverses showDetailRouteInfoUI: it hides the panel, empties the search box, clears the
     * selected place, and returns the map to the car.
     */
    private fun hideDetailRouteInfoUI() {
        binding.goDetailedActionsContainer.visibility = View.GONE
        autoCompleteSupportFragment.setText("")
        selfViewModel.setNewPlace(null)
        setMapMarkerAndCameraToCarLocation()
    }

    /**
     * Tab buttons set actualTabsState before switching. Go-home and go-to-work commands go to
     * mainViewModel. The favorite, home, work and Go buttons do nothing until a vehicle id exists;
     * the home and work toggles also pass the current saved address.
     */
    private fun setClickListeners() {
        binding.recentBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                actualTabsState = RecentFavsTabsState.RECENT
                switchRecentAndFavoritesTab()
            }
        })

        binding.favoritesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                actualTabsState = RecentFavsTabsState.FAVORITE
                switchRecentAndFavoritesTab()
            }
        })

        binding.goHomeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.triggerHapticFeedback()

                mainViewModel.executeGoHomeCommand()
            }
        })

        binding.goToWorkBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.triggerHapticFeedback()

                mainViewModel.executeGoToWorkCommand()
            }
        })

        binding.addFavoritesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.triggerHapticFeedback()

                mainViewModel.getVehicleIdAsString()?.let {
                    selfViewModel.toggleFavorite(it)
                }
            }
        })

        binding.addHomeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View) {
                view.triggerHapticFeedback()

                mainViewModel.getVehicleIdAsString()?.let {
                    selfViewModel.toggleDefineRouteAsHome(
                        it, mainViewModel.homeAddress.value
                    )
                }
            }
        })

        binding.addWorkBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View) {
                view.triggerHapticFeedback()

                mainViewModel.getVehicleIdAsString()?.let {
                    selfViewModel.toggleDefineRouteAsWork(
                        it, mainViewModel.workAddress.value
                    )
                }
            }
        })

        binding.detailedGoBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View) {
                view.triggerHapticFeedback()

                mainViewModel.getVehicleIdAsString()?.let {
                    selfViewModel.shareDetailedRouteWithCar(it)
                }
            }
        })
    }

    private fun switchRecentAndFavoritesTab() {
        // Read before hideDetailRouteInfoUI hides the container; if the panel was open, the tab
        // switch happens with zero-length fades.
        val ignoreCrossFadeAnim = binding.goDetailedActionsContainer.visibility == View.VISIBLE
        hideDetailRouteInfoUI()

        if (actualTabsState == RecentFavsTabsState.RECENT) {
            // Stays false when the lists are not loaded or are empty, so the empty message is
            // shown instead.
            var displayRecents = false
            if (selfViewModel.areRecentsAndFavInitialized()) {
                selfViewModel.getRecentRoutes().value?.let {
                    displayRecents = it.isNotEmpty()
                }
            }

            getTargetedCrossfadeViews(displayRecents, recentRecyclerView, favoriteRecyclerView).let {
                // When both targets are the same view, the empty text is meant to stay visible, so
                // no fade runs. Example: switching to an empty Recent tab while the empty text
                // already covers an empty Favorites tab gives (emptyText, emptyText).
                if (it.first.id != it.second.id) {
                    crossfade(it.first, it.second, ignoreCrossFadeAnim)
                }
                switchRecentAndFavoriteBtnUI(binding.recentBtn, binding.favoritesBtn)
            }
        }
        else {
            var displayFavorites = false
            if (selfViewModel.areRecentsAndFavInitialized()) {
                selfViewModel.getFavoriteRoutes().value?.let {
                    displayFavorites = it.isNotEmpty()
                }
            }

            getTargetedCrossfadeViews(displayFavorites, favoriteRecyclerView, recentRecyclerView).let {
                if (it.first.id != it.second.id) {
                    crossfade(it.first, it.second, ignoreCrossFadeAnim)
                }
                switchRecentAndFavoriteBtnUI(binding.favoritesBtn, binding.recentBtn)
            }
        }
    }

    /**
     * Returns the view to show first and the view to hide second. Example: Favorites shows 2 items
     * and Recent has 0, so switching to Recent gives (emptyText, favoriteRv). With 4 recents and
     * an empty Favorites tab showing the message, switching gives (recentRv, emptyText).
     */
    private fun getTargetedCrossfadeViews(displayFirstView: Boolean, firstView: View, secondView: View): Pair<View, View> {
        var toDisplayView = firstView
        var toHideView = secondView


        //If List is empty display the empty message
        if (!displayFirstView) {
            setEmptyListText()
            toDisplayView = binding.recentFavEmptyText
        }

        //If the view to hide isn't visible, hide the empty message instead
        if (toHideView.visibility != View.VISIBLE) {
            // favoriteRv or recentRv is only visible if its tab was showing entries; otherwise the
            // shared empty text was on screen and must be the one faded out.
            toHideView = binding.recentFavEmptyText
        }

        return Pair(toDisplayView, toHideView)
    }

    /**
     * The first button gets the active background with white text, and the second gets the
     * inactive background and color.
     */
    private fun switchRecentAndFavoriteBtnUI(activeBtn: Button, disableBtn: Button) {
        activeBtn.setBackgroundResource(R.drawable.search_btn_background)
        activeBtn.setTextColor(Color.WHITE)

        disableBtn.setBackgroundResource(R.drawable.search_btn_inactive_background)
        disableBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.generalColor))
    }

    /**
     * Cross-fade one view into another
     */
    internal fun crossfade(toDisplayView: View, toHideView: View, ignoreCrossFadeAnim: Boolean) {
        // With ignoreCrossFadeAnim the animations still run, but with duration 0, so the end
        // listener still sets the hidden view to GONE.
        val finalShortAnimDuration = if (ignoreCrossFadeAnim) 0L else shortAnimationDuration.toLong()

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        toDisplayView.apply {
            alpha = 0f
            visibility = View.VISIBLE

            // Animate the content view to 100% opacity, and clear any animation
            // listener set on the view.
            animate()
                .alpha(1f)
                .setDuration(finalShortAnimDuration)
                .setListener(null)
        }

        // Animate the view to hide to 0% opacity. After the animation ends, set its visibility
        // to GONE (it won't participate in layout passes, etc.)
        toHideView.animate()
            .alpha(0f)
            .setDuration(finalShortAnimDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // GONE instead of invisible removes the view from layout once the fade ends.
                    toHideView.visibility = View.GONE
                }
            })
    }

    /**
     * To identify if actual fragment UI is completelly related to Detailed Map View
     *
     * @return true if it is in Detailed View, false if not
     */
    fun isDetailedMapViewActive(): Boolean {
        // Equivalent to asking whether the detail panel is currently shown.
        return binding.goDetailedActionsContainer.visibility == View.VISIBLE
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only while the panel is open, closing it; otherwise returns
        // false so the press is handled elsewhere.
        val consumesBackPress = isDetailedMapViewActive()
        if (consumesBackPress) {
            binding.goDetailedActionsContainer.visibility = View.GONE
        }
        return consumesBackPress
    }
}
