/*
 * Keeps the selection state of an itinerary map screen (selected categories, selected track and
 * route POIs, distance unit and selected location) and publishes the resulting POI list, selector
 * icons, title, errors and navigation events through LiveData. loadItinerary fills the shared
 * state first, over RxJava on the IO scheduler with results observed on the main scheduler. The
 * other actions run in viewModelScope and read that state, calling the repository before changing
 * local fields. Most changes end in refreshItems, which picks default, near-location or no-route
 * output, and every list passes through publishFilteredList before it is published. Failures are
 * sent to errorLiveData as a string resource paired with the throwable.
 */
package app.itinerary2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.Result
import app.util.SchedulersProvider
import app.itinerary5.ItineraryRepository
import app.itinerary5.Poi
import app.itinerary5.Poi.Type.ROUTE
import app.itinerary5.Poi.Type.TRACK
import app.map.MapAvailabilityChecker
import app.map.MapAvailabilityChecker.MapResult
import galsatia.pgs.com.galsatia.R
import screens.Screen
import app.state.factory.Holder
import app.util.DistanceUnit
import app.util.IconItem
import app.util.LatLng
import app.util.buildSelectableItems
import app.util.sortItemsByCount
import app.util.toListItems
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Param.CATEGORY_ID
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Param.NAV_LABEL
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Param.POI_ID
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Param.STATE
import galsatia.pgs.com.galsatia.features.notifications.fcm.toStateName

class ItineraryMapViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapAvailabilityChecker,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    // Selected POI category ids.
    var selectedCategoryIds: List<Int>? = null
        private set

    // Selected track and route POIs.
    var selectedPoiItems: List<Poi>? = null
        private set

    // Holds distance unit.
    var distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS
        private set

    // Holds itinerary data.
    var state = PoiListData(emptyList(), emptyList(), null, null, null, null, DistanceUnit.KILOMETERS, 0L)
        private set

    /**
     * Id 0 marks the location without a route, and the checks on selectedItinerary?.id == 0L
     * throughout rely on it.
     */
    private val defaultItinerary = LocationData(id = 0L, name = "", itineraryId = 0L, position = 0L)

    /**
     * Kept so a new load or observation can dispose the previous subscription, and so onCleared
     * can dispose both.
     */
    private var itineraryDisposable: Disposable? = null
    private var statusDisposable: Disposable? = null

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title
    private val _listItemsLiveData = MutableLiveData<List<IconItem.PoiIconItem>>()
    val listItemsLiveData: LiveData<List<IconItem.PoiIconItem>> get() = _listItemsLiveData
    private val _poiListLiveData = MutableLiveData<List<PoiListItem>>()
    val poiListLiveData: LiveData<List<PoiListItem>> get() = _poiListLiveData
    private val _clearEvent = MutableLiveData<Result<Unit>>()
    val clearEvent: LiveData<Result<Unit>> get() = _clearEvent
    private val _errorLiveData = MutableLiveData<Result<Pair<Int, Throwable>>>()
    val errorLiveData: LiveData<Result<Pair<Int, Throwable>>> get() = _errorLiveData
    private val _loadingLiveData = MutableLiveData<Result<Long>>()
    val loadingLiveData: LiveData<Result<Long>> get() = _loadingLiveData
    private val _mapStateLiveData = MutableLiveData<Result<SettingsData>>()
    val mapStateLiveData: LiveData<Result<SettingsData>> get() = _mapStateLiveData

    // Selected location, or the default location without route.
    var selectedItinerary: LocationData? = null
        private set

    /**
     * The id is passed on unchanged as the loading event's value when maps can be opened;
     * otherwise the checker's message is paired with a new Exception, since no throwable comes
     * with it.
     */
    private fun checkMapAvailability(itineraryId: Long) {
        viewModelScope.launch {
            with(mapActivityStarter) {
                when (val result = checkAvailability()) {
                    MapResult.OpenMaps -> {
                        _loadingLiveData.value = Result(itineraryId)
                    }
                    is MapResult.Error -> {
                        _errorLiveData.value = Result(result.message to Exception())
                    }
                }
            }
        }
    }

    /**
     * With neither kind of selection, the list is published unfiltered.
     */
    fun publishFilteredList(poiListItems: List<PoiListItem>) {
        if (selectedCategoryIds.isNullOrEmpty() && selectedPoiItems.isNullOrEmpty()) {
            _poiListLiveData.value = poiListItems
            return
        }
        // Track and route items are matched by iconId against the categories of the selected track
        // or route POIs, and all other items against selectedCategoryIds. For example, with
        // categories [3] and selected tracks in category 7, a track with iconId 7 stays while a
        // plain POI with iconId 7 is dropped.
        val uniquePoiCategoryIds = selectedPoiItems?.distinctBy { it.categoryId }?.map { it.categoryId }
        _poiListLiveData.value =
            poiListItems.filter {
                when (it.type) {
                    TRACK, ROUTE -> uniquePoiCategoryIds?.contains(it.iconId)
                    else -> selectedCategoryIds?.contains(it.iconId)
                } == true
            }
    }

    fun loadItinerary(itineraryId: Long) {
        // Disposing first means only the latest requested itinerary can overwrite state.
        itineraryDisposable?.dispose()
        itineraryDisposable = galsatiaRepository.fetchItinerary(itineraryId)
            .subscribeOn(schedulersProvider.ioScheduler())
            .observeOn(schedulersProvider.mainScheduler())
            .subscribe(
                {
                    state = it
                    selectedCategoryIds = state.selectedPoiIconIds
                    // Only TRACK or ROUTE POIs whose ids are listed in selectedPoiObjectIds count
                    // as selected POI objects.
                    selectedPoiItems = it.pois.filter {
                        (it.type == TRACK || it.type == ROUTE) &&
                                state.selectedPoiObjectIds?.contains(it.id) == true
                    }
                    distanceUnit = it.distanceUnit
                    // A null selected location falls back to the daily location.
                    val selectedLocationId = it.selectedLocationId ?: it.dailyLocationId
                    selectedItinerary =
                        if (it.selectedLocationId == 0L) {
                            showDefaultPois()
                            defaultItinerary
                        } else {
                            it.locations.firstOrNull { it.id == selectedLocationId } ?: it.locations.last()
                        }
                    // The trip is reloaded with the chosen location's coordinates, then the list
                    // and the selector icons are rebuilt from the new selections.
                    reloadItinerary(itineraryId)
                    refreshItems()
                    _listItemsLiveData.value = it.pois.buildSelectableItems(
                        termPoiIds = selectedCategoryIds,
                        selectedPoiObjects = selectedPoiItems.orEmpty()
                    )
                }, {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
            )
    }

    fun loadScreenData(screen: Screen) {
        statusDisposable?.dispose()
        statusDisposable = galsatiaRepository.observeScreen(screen)
            .subscribeOn(schedulersProvider.ioScheduler())
            .observeOn(schedulersProvider.mainScheduler())
            .subscribe(
                {
                    // Only a non-null screen value replaces the title.
                    it.value?.let { _title.value = it }
                },
                { _errorLiveData.value = Result(R.string.error_message to it) }
            )
    }

    fun reloadDefaultPoisIfNeeded() {
        if (selectedItinerary?.id == 0L) {
            showDefaultPois()
        }
    }

    /**
     * Re-reads the stored selections, for example after returning from the map, and rebuilds the
     * icons and list only when they differ from the local ones.
     */
    fun fetchSelectionState() {
        viewModelScope.launch {
            galsatiaRepository.fetchStatus()
                .onSuccess {
                    val (selectedCategoryIds, selectedPoiIds) = it
                    // Both sides are compared as sets, so order and duplicates do not count. Null
                    // equals only null, so null and an empty list count as a change.
                    val sameCategories = this@ItineraryMapViewModel.selectedCategoryIds?.toSet() == selectedCategoryIds.value?.toSet()
                    val samePois = selectedPoiItems?.map { it.id }?.toSet() == selectedPoiIds.value?.toSet()
                    if (!sameCategories) {
                        this@ItineraryMapViewModel.selectedCategoryIds = selectedCategoryIds.value
                    }
                    if (!samePois) {
                        // Stored POI ids are resolved against state.pois, so ids missing from the
                        // loaded itinerary, or not TRACK or ROUTE, are dropped.
                        this@ItineraryMapViewModel.selectedPoiItems =
                            state.pois.filter {
                                (it.type == TRACK || it.type == ROUTE) &&
                                        selectedPoiIds.value?.contains(it.id) == true
                            }
                    }
                    if (!sameCategories || !samePois) {
                        _listItemsLiveData.value = state.pois.buildSelectableItems(
                            termPoiIds = this@ItineraryMapViewModel.selectedCategoryIds,
                            selectedPoiObjects = selectedPoiItems.orEmpty()
                        )
                        refreshItems()
                    }
                }.onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
        }
    }

    /**
     * Track and route icons toggle individual POI objects, and all other icons toggle a category
     * id.
     */
    fun onPoiIconSelected(
        itineraryId: Long,
        poiIcon: IconItem.PoiIconItem
    ) {
        if (poiIcon.type == TRACK || poiIcon.type == ROUTE) {
            toggleTrackOrRoutePois(poiIcon)
        } else {
            toggleCategoryPois(itineraryId, poiIcon)
        }
    }

    fun toggleCategoryPois(itineraryId: Long, poiIcon: IconItem.PoiIconItem) {
        // The toggled list is built on a copy and committed only after fetchByIds succeeds, so a
        // failure leaves the selection as it was. For example, [2, 5] with icon 5 becomes [2], and
        // with icon 8 becomes [2, 5, 8].
        val selectedIds = selectedCategoryIds?.toMutableList() ?: mutableListOf()
        if (selectedIds.contains(poiIcon.id)) {
            selectedIds.remove(poiIcon.id)
        } else {
            selectedIds.add(poiIcon.id)
        }
        viewModelScope.launch {
            galsatiaRepository.fetchByIds(itineraryId, selectedIds)
                .onSuccess {
                    this@ItineraryMapViewModel.selectedCategoryIds = selectedIds
                    togglePoiIcon(poiIcon)
                }.onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
        }
    }

    fun toggleTrackOrRoutePois(poiIcon: IconItem.PoiIconItem) {
        // A selected icon removes every selected POI in its category, and an unselected one
        // appends all TRACK or ROUTE POIs of that category from state.
        val poiItems = if (poiIcon.isSelected) {
            selectedPoiItems?.filter { it.categoryId != poiIcon.id }
        } else {
            selectedPoiItems?.plus(
                state.pois.filter {
                    (it.type == TRACK || it.type == ROUTE) &&
                            (it.categoryId == poiIcon.id)
                }
            )
        }
        viewModelScope.launch {
            val poiIds = poiItems?.map { it.id } ?: emptyList()
            galsatiaRepository.saveList(poiIds)
                .onSuccess {
                    // The new selection is committed only after the ids are saved, and it is
                    // limited to TRACK and ROUTE types.
                    selectedPoiItems = poiItems?.filter { it.type == TRACK || it.type == ROUTE }
                    togglePoiIcon(poiIcon)
                }.onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
        }
    }

    fun selectLocation(itineraryId: Long, currentLocation: LatLng) {
        // Only the no-route default is replaced. It becomes a copy that carries the current
        // position, so later refreshes list POIs by distance from it.
        if (selectedItinerary?.id == 0L) {
            selectedItinerary =
                LocationData(
                    id = 0L,
                    name = "",
                    latLng = currentLocation,
                    itineraryId = 0L,
                    position = 0L
                )
            reloadItinerary(itineraryId)
            showPoisNearLocation(currentLocation)
        }
    }

    fun changeDistanceUnit(itineraryId: Long, unit: DistanceUnit) {
        viewModelScope.launch {
            galsatiaRepository.fetchTripSummary(itineraryId, unit)
                .onSuccess {
                    // The unit changes only after the trip summary succeeds, and refreshItems then
                    // recomputes distances with it.
                    distanceUnit = unit
                    refreshItems()
                }.onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
        }
    }

    fun selectItinerary(itineraryId: Long, locationId: Long) {
        viewModelScope.launch {
            val itinerary = state.locations.firstOrNull { it.id == locationId }
            // If fetchTrip fails, return@launch skips fetchDetails, so the selection does not
            // change.
            galsatiaRepository.fetchTrip(itineraryId, Holder(itinerary?.latLng))
                .onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                    return@launch
                }
            galsatiaRepository.fetchDetails(itineraryId, locationId)
                .onSuccess {
                    // An unknown non-zero locationId leaves selectedItinerary null, and
                    // refreshItems then shows the default POIs.
                    selectedItinerary =
                        if (locationId == 0L) defaultItinerary else itinerary
                    refreshItems()
                }.onFailure {
                    _errorLiveData.value = Result(R.string.error_message to it)
                }
        }
    }

    /**
     * Publishes a snapshot of the locations, the selected location id and the distance unit for
     * the settings screen.
     */
    fun publishMapState() {
        _mapStateLiveData.value = Result(
            SettingsData(
                locations = state.locations,
                selectedLocationId = selectedItinerary?.id,
                selectedDistanceUnit = distanceUnit
            )
        )
    }

    fun onPoiItemClicked(poi: PoiListItem) {
        firebaseManager.logEvent(
            FirebaseManager.Event.POI_LIST_ITEM_CLICK,
            NAV_LABEL to poi.title,
            POI_ID to poi.id.toString()
        )
        when (poi.type) {
            // Track and route POIs must be added to the list before the map check runs, and other
            // POIs go straight to the map check.
            TRACK, ROUTE -> {
                viewModelScope.launch {
                    galsatiaRepository.addItemToList(poi.id)
                        .onSuccess {
                            checkMapAvailability(poi.id)
                        }
                        .onFailure { _errorLiveData.value = Result(R.string.error_message to it) }
                }
            }
            else -> {
                checkMapAvailability(poi.id)
            }
        }
    }

    fun emitNoRouteEvent() {
        if (selectedItinerary?.id == 0L) {
            // Wrapped in Result so each emission is a new value for observers.
            _clearEvent.value = Result(Unit)
        }
    }

    fun reloadItinerary(itineraryId: Long) {
        viewModelScope.launch {
            // The selected location may be null or lack coordinates, in which case a Holder of
            // null is passed. Only failures are reported.
            galsatiaRepository.fetchTrip(itineraryId, Holder(selectedItinerary?.latLng))
                .onFailure { _errorLiveData.value = Result(R.string.error_message to it) }
        }
    }

    // Emits the no-route event if the location without route is selected and has no coordinates,
    // shows the default POIs if no location is selected, otherwise shows POIs near the selected location.
    private fun refreshItems() {
        with(selectedItinerary) {
            when {
                // Case order matters: a default location without coordinates is handled before the
                // null check. The else branch requires any other location to have coordinates.
                this?.id == 0L && this?.latLng == null -> emitNoRouteEvent()
                this == null -> showDefaultPois()
                else -> showPoisNearLocation(latLng!!)
            }
        }
    }

    fun showDefaultPois() {
        // Passing null as the base gives items no reference point, so they are ordered by
        // sortItemsByCount instead of by distance.
        val listItems = state.pois.toListItems(
            from = null,
            distanceUnit = distanceUnit
        ).sortItemsByCount()
        publishFilteredList(listItems)
    }

    fun showPoisNearLocation(baseLocation: LatLng?) {
        publishFilteredList(
            state.pois.toListItems(baseLocation, distanceUnit)
                .sortedWith(PoiDistanceComparator())
        )
    }

    private fun togglePoiIcon(poiIcon: IconItem.PoiIconItem) {
        // toList copies only the list, so isSelected is flipped on the shared item objects, and
        // assigning the new list makes LiveData emit again. If no list has been published yet,
        // nothing happens, not even a refresh. first throws when no icon has the given id.
        listItemsLiveData.value?.toList()?.apply {
            val iconItem = first { it.id == poiIcon.id }
            iconItem.isSelected = !iconItem.isSelected

            firebaseManager.logEvent(
                FirebaseManager.Event.POI_LIST_BOTTOM_MENU_ITEM_CLICK,
                NAV_LABEL to poiIcon.label,
                CATEGORY_ID to poiIcon.id.toString(),
                STATE to iconItem.isSelected.toStateName()
            )

            _listItemsLiveData.value = this
            refreshItems()
        }
    }

    /**
     * Disposes the Rx subscriptions. The coroutines end with viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        statusDisposable?.dispose()
        itineraryDisposable?.dispose()
    }

    // Sorts [PoiListItem]s by their distances in ascending order.
    class PoiDistanceComparator : Comparator<PoiListItem> {
        override fun compare(
            itemA: PoiListItem,
            itemB: PoiListItem
        ) = compareValues(itemA.distance, itemB.distance)
    }

    /**
     * Aliases for the view layer that forward to the members above. The two selectLocation
     * overloads differ only in taking a LatLng or a location id.
     */
    val titleLiveData: LiveData<String> get() = title

    val settingsEvent: LiveData<Result<SettingsData>> get() = mapStateLiveData

    fun onRefresh() = publishMapState()

    fun onMapResult() = fetchSelectionState()

    fun onLocationDisabled() = showDefaultPois()

    fun setCurrentLocation(itineraryId: Long, currentLocation: LatLng) = selectLocation(itineraryId, currentLocation)

    fun selectLocation(itineraryId: Long, locationId: Long) = selectItinerary(itineraryId, locationId)
}
