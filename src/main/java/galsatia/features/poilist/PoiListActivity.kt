/*
 * Shows the points of interest of one itinerary as a divided list, with a scrolling icon strip
 * below it and a background image behind them. Everything displayed comes from
 * ItineraryMapViewModel LiveData observed in observeViewModel, while user choices go back to the
 * view model keyed by itineraryProvider.itineraryId. One-shot events from the view model drive
 * side effects: clearEvent starts a location lookup, settingsEvent opens the settings dialog and
 * loadingLiveData opens the map for a POI id. onCreate must assign the binding and
 * compositeDisposable before loadContent runs, because its callbacks write into both.
 */
package galsatia.features.poilist

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration

import com.bumptech.glide.RequestBuilder

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import app.itinerary2.ItineraryMapViewModel
import app.itinerary2.SettingsData
import app.itinerary2.PoiListAdapter
import app.itinerary2.PoiIconAdapter
import app.itinerary2.LocationData
import poi.PoiBaseActivity

import databinding.DialogSettingsBinding
import databinding.ActivityPoiListBinding

import app.util.LatLng

import galsatia.features.maps.view.MapActivity

import galsatia.pgs.com.galsatia.R

import toolbar.ToolbarStyler
import app.util.DistanceUnit
import screens.Screen
import events.EventObserver
import logging.Logger
import permissions.PermissionChecker
import observers.SimpleObserver
import galsatia.features.poilist.PoiListAdapter.OnSettingsItemClickListener
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PoiListActivity : PoiBaseActivity() {
    private lateinit var binding: ActivityPoiListBinding
    private val viewModel: ItineraryMapViewModel by viewModels()
    private lateinit var poiListAdapter: PoiListAdapter
    private lateinit var bottomMenuAdapter: PoiIconAdapter
    private var settingsDialog: AlertDialog? = null
    private lateinit var settingsAdapter: PoiSettingsAdapter
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Both choices forward the pick to the view model for the current itinerary and then close the
     * dialog, if one has been built.
     */
    private val settingsListener = object : OnSettingsItemClickListener {
        override fun onDistanceUnitSelected(distanceUnit: DistanceUnit) {
            viewModel.changeDistanceUnit(itineraryProvider.itineraryId, distanceUnit)
            settingsDialog?.dismiss()
        }

        override fun onLocationSelected(id: Long) {
            viewModel.selectLocation(itineraryProvider.itineraryId, id)
            settingsDialog?.dismiss()
        }
    }
    /**
     * Any return from the map is reported to the view model through onMapResult, whatever its
     * result code or data.
     */
    private val mapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onMapResult()
    }
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Either permission is enough: the denial toast appears only when both fine and coarse are
        // absent or false in the result map. Otherwise the view model re-reads its selection state
        // instead of retrying the location lookup.
        if (!it.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
                && !it.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)
        ) {
            Toast.makeText(
                this,
                getString(R.string.location_permission_denied),
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            viewModel.fetchSelectionState()
        }
    }

    /**
     * LiveData delivers only once the activity is at least started, so the adapters and binding
     * assigned later in onCreate exist before any value arrives.
     */
    private fun observeViewModel() {
        viewModel.titleLiveData.observe(this, Observer { title = it })
        viewModel.poiListLiveData.observe(this, Observer { poiListAdapter.setPois(it!!) })
        viewModel.listItemsLiveData.observe(this, Observer {
            bottomMenuAdapter.setIcons(it!!)
            // Arrow visibility is rechecked after every icon change, measured against the list
            // width.
            binding.bottomMenu.updateArrowVisibility(binding.poiList.width)
        })
        viewModel.clearEvent.observe(this, EventObserver { fetchCurrentLocation() })
        viewModel.settingsEvent.observe(this, EventObserver(::showSettingsDialog))
        viewModel.loadingLiveData.observe(this, EventObserver(::openMap))
        // Each error pairs a string resource id shown to the user with a second value passed to
        // the logger.
        viewModel.errorLiveData.observe(this, EventObserver {
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            Logger.logError(it.second)
        })
    }

    private fun loadImages() {
        viewModel.loadItinerary(itineraryProvider.itineraryId)
        loadContent()
        viewModel.loadScreenData(Screen.POI_LIST)
    }

    // Loads the itinerary background image into the header view.
    private fun loadContent() {
        // The image request is prepared on an IO thread and applied on the main thread, since
        // Glide's into must touch the view there. The subscription goes into compositeDisposable
        // so onDestroy can cancel it.
        itineraryProvider.backgroundLoader.load(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<RequestBuilder<*>>() {
                override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(binding.backgroundImage)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar!!.let(ToolbarStyler::showHomeButton)
    }

    private fun fetchCurrentLocation() {
        // Without permission the lookup is skipped and the system prompt is shown instead; the
        // permissionLauncher callback decides what happens next.
        if (PermissionChecker.check(this)) {
            // Balanced accuracy with no cancellation token is requested. Only success is handled,
            // and a successful result may still carry a null location.
            LocationServices.getFusedLocationProviderClient(this).getCurrentLocation(
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                null
            )
                .addOnSuccessListener(::onLocationReceived)
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /**
     * A null fix is treated as location being unavailable: a toast and a view model notice replace
     * the coordinate update.
     */
    private fun onLocationReceived(location: Location?) {
        if (location != null) {
            viewModel.setCurrentLocation(itineraryProvider.itineraryId, LatLng(location.latitude, location.longitude))
        } else {
            onLocationDisabled()
        }
    }

    private fun onLocationDisabled() {
        Toast.makeText(this, "Location disabled", Toast.LENGTH_SHORT).show()
        viewModel.onLocationDisabled()
    }

    private fun showSettingsDialog(settingsData: SettingsData) {
        // Id 0 is reserved for this synthetic current-location entry. It always heads the list, so
        // it can be picked even when settingsData has no locations.
        val systemLocationData = LocationData(0L, "Current location", null, 0L, 0L)
        val virtualLocationData = listOf(systemLocationData) + settingsData.locations
        // first throws if selectedLocationId matches no entry, so it must be 0 or one of the given
        // ids. For example, locations 5 and 7 with selection 7 give the list 0, 5, 7 and pick 7,
        // while selection 0 picks Current location.
        val selectedLocationData = virtualLocationData.first {
            it.id == settingsData.selectedLocationId
        }
        // The dialog and its adapter are built once, on first use. Later events only replace the
        // adapter's data and show the same dialog again.
        settingsDialog.let {
            if (it != null) {
                settingsAdapter.setSettings(SettingsData(virtualLocationData, selectedLocationData.id,
                    settingsData.distanceUnit))
                it.show()
            } else {
                DialogSettingsBinding.inflate(layoutInflater).let { b ->
                    settingsAdapter = PoiSettingsAdapter(settingsListener).also { settingsAdapter ->
                        b.settingsList.let { it.adapter = settingsAdapter }
                    }
                    AlertDialog.Builder(this).setView(b.root).create()
                }.also { settingsDialog ->
                    this.settingsDialog = settingsDialog
                    settingsAdapter.setSettings(SettingsData(virtualLocationData, selectedLocationData.id,
                        settingsData.distanceUnit))
                    settingsDialog.show()
                }
            }
        }
    }

    /**
     * The POI id from loadingLiveData is passed under POI_ID_KEY, and mapLauncher receives
     * whatever the map returns.
     */
    private fun openMap(it: Long) = Intent(this, MapActivity::class.java)
        .putExtra("POI_ID_KEY", it)
        .let(mapLauncher::launch)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here, before the observers, adapters or image load touch
        // it.
        ActivityPoiListBinding.inflate(layoutInflater).also { setContentView(it.root) }.also { binding = it }
        setupSystemBars(true, true)
        setupToolbar()
        // Created before loadImages, so loadContent's onSubscribe has a container to add its
        // subscription to.
        compositeDisposable = CompositeDisposable()
        observeViewModel()
        // When no itinerary is selected, the adapters receive 0 as the selected id.
        poiListAdapter = PoiListAdapter(viewModel, viewModel.selectedItinerary?.id ?: 0L)
        binding.poiList.run {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.poi_list_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)
            adapter = poiListAdapter
        }
        bottomMenuAdapter = PoiIconAdapter(viewModel, itineraryProvider.itineraryId, viewModel.selectedItinerary?.id ?: 0L)
        binding.bottomMenu.run {
            setupAdapter(bottomMenuAdapter)
        }
        loadImages()
        loadContent()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.poi_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels background-image loads still in flight, so they cannot write into a
        // destroyed view.
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Refresh is forwarded to the view model and the event is reported as handled by returning
        // true; other items fall through to the base class.
        R.id.poi_list_action -> viewModel.onRefresh().let { true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, not only on first creation.
        firebaseManager.logScreenView(R.string.poi_list_screen_name, R.string.poi_list_screen_class, null)
    }

    override fun onStart() {
        super.onStart()
        binding.bottomMenu.showArrowIfScrollable(binding.poiList.width, true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PoiListActivity::class.java))
        }
    }

    /**
     * A new ItineraryProvider wraps itineraryHolder on every access; nothing is cached here.
     */
    private val itineraryProvider get() = ItineraryProvider(itineraryHolder)
}
