/*
 * Holds the map screen's state and turns user actions into LiveData for the view. setMapData is
 * the main entry point: it stores the locations and POIs of the loaded MapData, restores the
 * selected icon categories and track or route selections, and publishes the markers, detail items,
 * bottom menu and a camera fit. The selected icon ids and the PoiObjectItem list are shared state
 * that the toggle and select-all methods read and change. Each change rebuilds the bottom menu or
 * posts a PoiState, PoiObjectEvent or PoiListEvent naming what the map should show. LiveData
 * wrapped in Result carry one-off events such as camera moves, navigation and style changes.
 */
package app.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.itinerary5.Poi
import app.itinerary5.Poi.PoiType
import app.map2.MapBundleData
import app.map2.MapData
import app.map2.MapEvent
import app.map2.MapItem
import app.map2.PoiObjectItem
import app.util.IconItem
import app.util.LatLng
import asset.FileAsset
import mapcore.OverlayStatus
import util.Result

class MapViewModel(
    private val loadMapData: (MapBundleData) -> MapData? = { null },
) : ViewModel(), app.model.Requestable {

    // The defaults, selectAll false with TRACK, are what closePoiObjects restores.
    open class DialogData(
        val selectAll: Boolean = false,
        val type: PoiType = PoiType.TRACK,
    )

    class PoiObjectsState(
        selectAll: Boolean = false,
        type: PoiType = PoiType.TRACK,
    ) : DialogData(selectAll, type)

    // Kept so onReturnedFromHome can rebuild the map from the same bundle.
    private var bundleData = MapBundleData()
    private var itineraryId = 0L
    private var pois: List<Poi> = emptyList()
    private var locations: List<MapItem.LocationItem> = emptyList()
    // Icon ids whose POIs are selected. Filled from MapData, then changed by togglePoiSelection
    // and syncAllPoisState.
    private val selectedIconIds = mutableSetOf<Int>()
    private var detailShown = false
    private var isOnline = true
    private var zoom = 0.0

    private val _navigationEvent = MutableLiveData<Result<Pair<LatLng, String?>>>()
    val navigationEvent: LiveData<Result<Pair<LatLng, String?>>> get() = _navigationEvent
    private val _mapTitle = MutableLiveData<String>()
    val mapTitle: LiveData<String> get() = _mapTitle
    private val _satelliteEnabled = MutableLiveData(false)
    val satelliteEnabled: LiveData<Boolean> get() = _satelliteEnabled
    private val _styleEvent = MutableLiveData<Result<Pair<Boolean, List<FileAsset>>>>()
    val styleEvent: LiveData<Result<Pair<Boolean, List<FileAsset>>>> get() = _styleEvent
    private val _markersVisible = MutableLiveData(true)
    val markersVisible: LiveData<Boolean> get() = _markersVisible
    private val _mapData = MutableLiveData<Pair<MapData, Boolean>>()
    val mapData: LiveData<Pair<MapData, Boolean>> get() = _mapData
    private val _poiObjectEvent = MutableLiveData<Result<MapEvent.PoiObjectEvent>>()
    val poiObjectEvent: LiveData<Result<MapEvent.PoiObjectEvent>> get() = _poiObjectEvent
    private val _poiListEvent = MutableLiveData<Result<MapEvent.PoiListEvent>>()
    val poiListEvent: LiveData<Result<MapEvent.PoiListEvent>> get() = _poiListEvent
    private val _bottomMenuItems = MutableLiveData<List<IconItem>>()
    val bottomMenuItems: LiveData<List<IconItem>> get() = _bottomMenuItems
    private val _poiState = MutableLiveData<MapEvent.PoiState>(MapEvent.PoiState.None)
    val poiState: LiveData<MapEvent.PoiState> get() = _poiState
    private val _detailItems = MutableLiveData<List<MapItem>>()
    val detailItems: LiveData<List<MapItem>> get() = _detailItems
    private val _selectedDetailItem = MutableLiveData<MapItem?>()
    val selectedDetailItem: LiveData<MapItem?> get() = _selectedDetailItem
    private val _toastEvent = MutableLiveData<Result<Int>>()
    val toastEvent: LiveData<Result<Int>> get() = _toastEvent
    private val _actionEvent = MutableLiveData<Result<MapEvent.Action>>()
    val actionEvent: LiveData<Result<MapEvent.Action>> get() = _actionEvent
    private val _cameraEvent = MutableLiveData<Result<LatLng>>()
    val cameraEvent: LiveData<Result<LatLng>> get() = _cameraEvent
    private val _fitCameraEvent = MutableLiveData<Result<List<LatLng>>>()
    val fitCameraEvent: LiveData<Result<List<LatLng>>> get() = _fitCameraEvent
    private val _featuresEvent = MutableLiveData<Result<Long>>()
    val featuresEvent: LiveData<Result<Long>> get() = _featuresEvent
    private val _homeEvent = MutableLiveData<Result<Unit>>()
    val homeEvent: LiveData<Result<Unit>> get() = _homeEvent
    private val _errorEvent = MutableLiveData<Result<Pair<Int, Throwable?>>>()
    val errorEvent: LiveData<Result<Pair<Int, Throwable?>>> get() = _errorEvent
    private val _poiObjectsState = MutableLiveData(PoiObjectsState())
    val poiObjectsState: LiveData<PoiObjectsState> get() = _poiObjectsState
    private val _overlayStatus = MutableLiveData(OverlayStatus.NONE)
    val overlayStatus: LiveData<OverlayStatus> get() = _overlayStatus
    // togglePoiObject changes this list in place and then sets it again, so observers are
    // notified.
    private val _poiObjectItems = MutableLiveData<MutableList<PoiObjectItem>>(mutableListOf())
    val poiObjectItems: LiveData<MutableList<PoiObjectItem>> get() = _poiObjectItems

    fun initialize(data: MapBundleData) {
        bundleData = data
        // A null MapData leaves every LiveData unchanged.
        loadMapData(data)?.let(::setMapData)
    }

    /**
     * Builds what the map shows for one day or itinerary: the title, the markers, the bottom menu
     * of POI categories, the detail items and the points the camera fits.
     */
    fun setMapData(data: MapData, title: String? = null, itineraryId: Long = this.itineraryId) {
        // Defaults to the current itineraryId, so callers that pass none keep it.
        this.itineraryId = itineraryId
        locations = data.locations
        // Keeps only Poi instances; any other entries in data.pois are dropped.
        pois = data.pois.filterIsInstance<Poi>()
        // A null title leaves the previous title in place.
        title?.let { _mapTitle.value = it }
        selectedIconIds.clear()
        // The selection is replaced, not merged: it is cleared, then filled with the Int entries
        // of the saved ids, if there are any.
        data.selectedPoiIconIds?.filterIsInstance<Int>()?.let(selectedIconIds::addAll)
        // Posted together with the current satellite flag, which stays false until
        // loadOnboardingState first flips it.
        _mapData.value = data to (_satelliteEnabled.value ?: false)
        _detailItems.value = pois.map { it.toDetailItem() }
        _bottomMenuItems.value = buildIconItems()
        // Only tracks and routes get a PoiObjectItem. An item is selected when its id is in
        // selectedPoiObjectIds, and a null set leaves all of them unselected.
        _poiObjectItems.value = pois.filter { it.type == PoiType.TRACK || it.type == PoiType.ROUTE }
            .map { PoiObjectItem(it, data.selectedPoiObjectIds?.contains(it.id) == true) }
            .toMutableList()
        // Skips locations without a position and leaves out nested POIs. If no points remain, no
        // camera fit is posted.
        val points = locations.mapNotNull { it.latLng } + pois.map { it.latLng() }
        if (points.isNotEmpty()) {
            _fitCameraEvent.value = Result(points)
        }
        // If the bundle names both a POI and a location, the location is selected last, so its
        // detail item is the one that stays selected.
        bundleData.singlePoiId?.let { selectPoi(it) }
        bundleData.singleLocationId?.let { selectLocationDetail(it) }
    }

    // Builds one menu item per icon id among the top-level POIs that are not NESTED_POI, labelled
    // from the first POI in each group. For example, three POIs with icon 5 and one with icon 7
    // give two items, and item 5 is marked selected if 5 is in selectedIconIds.
    private fun buildIconItems(): List<IconItem> =
        pois.filter { it.type != PoiType.NESTED_POI }
            .groupBy { it.iconId }
            .map { (iconId, group) ->
                val first = group.first()
                IconItem.PoiIconItem(
                    iconId,
                    first.iconLabel.orEmpty(),
                    first.iconPath.orEmpty(),
                    iconId in selectedIconIds,
                    first.type,
                )
            }

    // Covers top-level POIs of every type, NESTED_POI included, but not POIs nested inside others.
    fun poisOfIcon(iconId: Int): List<Poi> = pois.filter { it.iconId == iconId }

    fun onReturnedFromHome() {
        // Runs loadMapData again, so the data is reloaded and selections are reset to those in the
        // new MapData.
        initialize(bundleData)
    }

    fun onStyleLoaded(itineraryId: Long, isSatellite: Boolean) {
        this.itineraryId = itineraryId
        // Posts the whole current selection again: the selected icon ids, the POIs of the selected
        // tracks and routes, and the labels flag.
        _poiState.value = MapEvent.PoiState.ShowSelected(
            selectedIconIds.toList(),
            _poiObjectItems.value.orEmpty().filter { it.selected }.map { it.poi },
            _mapData.value?.first?.isShowLabelsEnabled ?: false
        )
    }

    fun onZoomChanged(zoom: Double) {
        this.zoom = zoom
    }

    fun onConnectivityChanged(isOnline: Boolean) {
        this.isOnline = isOnline
    }

    fun selectPoi(id: Long, direction: Any? = null, currentItemId: Long? = null) {
        // Searches top-level POIs and one level of nested ones. An unknown id does nothing.
        val poi = (pois + pois.flatMap(Poi::pois)).find { it.id == id } ?: return
        _poiState.value = MapEvent.PoiState.FocusPoi(poi.id)
        _selectedDetailItem.value = poi.toDetailItem()
        _cameraEvent.value = Result(poi.latLng())
    }

    fun selectLocationDetail(id: Long) {
        val location = locations.find { it.id == id } ?: return
        _selectedDetailItem.value = location
        // A location without a position still becomes the selected item, but the camera does not
        // move.
        location.latLng?.let { _cameraEvent.value = Result(it) }
    }

    fun loadLocationItem(id: Long) = selectLocationDetail(id)

    fun setDetailShown(shown: Boolean) {
        detailShown = shown
        // Markers are hidden while a detail is shown.
        _markersVisible.value = !shown
    }

    fun selectTrackItem(item: MapItem) {
        _selectedDetailItem.value = item
    }

    fun selectPoiObject(id: Long) {
        val poi = pois.find { it.id == id } ?: return
        _navigationEvent.value = Result(
            poi.latLng() to poi.waypoints.joinToString("") { "/${it.latitude},${it.longitude}" }.ifEmpty { null }
        )
    }

    fun togglePoiObject(item: PoiObjectItem) {
        val items = _poiObjectItems.value ?: mutableListOf()
        val index = items.indexOfFirst { it.poi.id == item.poi.id }
        // A known item flips its stored state, and an unknown item is added with the state it
        // carries.
        val updated = PoiObjectItem(item.poi, if (index >= 0) !items[index].selected else item.selected)
        if (index >= 0) items[index] = updated else items.add(updated)
        _poiObjectItems.value = items
        // The event also carries the item's nested POIs and the labels flag.
        _poiObjectEvent.value = Result(
            MapEvent.PoiObjectEvent(updated, item.poi.pois, _mapData.value?.first?.isShowLabelsEnabled ?: false)
        )
    }

    fun selectPoiWithAction(id: Long) {
        // Toggles the stored item with this id. An id not in the list does nothing.
        _poiObjectItems.value?.find { it.poi.id == id }?.let(::togglePoiObject)
    }

    fun changeSelectionType(type: PoiType) {
        val items = _poiObjectItems.value ?: return
        val ofType = items.filter { it.type == type }
        // If any item of the type is unselected, all items of that type become selected; otherwise
        // all become unselected. For example, with two tracks and one selected, both become
        // selected.
        val select = ofType.any { !it.selected }
        // A new list replaces the old one, and items of other types keep their state.
        _poiObjectItems.value = items.map { if (it.type == type) PoiObjectItem(it.poi, select) else it }.toMutableList()
        _poiListEvent.value = Result(
            MapEvent.PoiListEvent(ofType.map { it.poi }, select, _mapData.value?.first?.isShowLabelsEnabled ?: false)
        )
    }

    fun showAllTracksDialog(iconId: Int, type: PoiType) {
        _poiObjectsState.value = PoiObjectsState(true, type)
    }

    fun closePoiObjects() {
        _poiObjectsState.value = PoiObjectsState()
    }

    fun hidePoiObjectsDialog() = closePoiObjects()

    fun resetDialogState() {
        _poiState.value = MapEvent.PoiState.None
        _selectedDetailItem.value = null
        setDetailShown(false)
    }

    fun togglePoiSelection(itineraryId: Long, iconId: Int) {
        // remove returns true when the id was selected, which yields false. Otherwise add inserts
        // the id and returns true.
        val selected = if (selectedIconIds.remove(iconId)) false else selectedIconIds.add(iconId)
        _bottomMenuItems.value = buildIconItems()
        _poiState.value = MapEvent.PoiState.Visibility(
            selected, iconId, poisOfIcon(iconId), _mapData.value?.first?.isShowLabelsEnabled ?: false
        )
    }

    fun syncAllPoisState() {
        val showLabels = _mapData.value?.first?.isShowLabelsEnabled ?: false
        val allIconIds = pois.map { it.iconId }.toSet()
        // Compares against the icon ids of all top-level POIs, nested type included. If every one
        // is selected, all are cleared; otherwise all are added. With no POIs the set is empty and
        // always contained, so AllDeselected is posted.
        if (selectedIconIds.containsAll(allIconIds)) {
            selectedIconIds.clear()
            _poiState.value = MapEvent.PoiState.AllDeselected(showLabels)
        } else {
            selectedIconIds.addAll(allIconIds)
            _poiState.value = MapEvent.PoiState.AllSelected(showLabels)
        }
        _bottomMenuItems.value = buildIconItems()
    }

    fun loadFromPoiId(itineraryId: Long) {
        _featuresEvent.value = Result(itineraryId)
    }

    fun loadRouteItems(itineraryId: Long) {
        _poiObjectsState.value = PoiObjectsState(true, PoiType.ROUTE)
    }

    fun loadOnboardingState() {
        // Flips satellite mode and posts it with the map's FileAsset overlays, or an empty list
        // when there is no map data.
        val satellite = !(_satelliteEnabled.value ?: false)
        _satelliteEnabled.value = satellite
        _styleEvent.value = Result(satellite to (_mapData.value?.first?.overlays?.filterIsInstance<FileAsset>() ?: emptyList()))
    }

    override fun request(itineraryId: Long) {
        _featuresEvent.value = Result(itineraryId)
    }

    // Null names and labels become empty strings, and the ninth argument is always null here.
    private fun Poi.toDetailItem() = MapItem.PoiDetailItem(
        id, name.orEmpty(), latLng(), description, webpageUrl, iconId, iconLabel.orEmpty(), image, null, type
    )
}
