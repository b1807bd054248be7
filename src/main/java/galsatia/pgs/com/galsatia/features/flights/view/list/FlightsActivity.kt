/*
 * Shows the current itinerary's flights, with the details either in an inline pane (when the
 * layout has a details container) or in a separate FlightDetailsActivity. onCreate inflates the
 * layout, schedules a refresh when online, loads the background image and puts a FlightsFragment
 * into the container. The fragment calls back through onFlightsLoaded and onFlightClick. A
 * FlightsRefreshEvent delivered on the main thread stops the spinner and, on success, reloads both
 * fragments. Intent extras carry the day number, background path and notification data, and every
 * Rx subscription is collected in one CompositeDisposable that is disposed in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di2.BaseActivity
import com.bumptech.glide.RequestBuilder
import databinding.ActivityFlightsBinding
import flight.DbFlight
import events.FlightsRefreshEvent
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import app.itinerary4.NetworkMonitor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rt.BaseObserver
import observers.SimpleObserver
import screens.Screen
import app.flight.timings.FlightTimingsViewModel
import app.flight.timings.toFlightTimings
import toolbar.ToolbarStyler
import app.widget.bindTitle
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FlightsActivity : BaseActivity(), FlightsFragment.FlightsFragmentListener {

    /**
     * Collects the title binding, background image load and flight lookups so onDestroy can
     * dispose them together; any disposable added after that is disposed at once.
     */
    private val disposables = CompositeDisposable()
    private val viewModel by viewModels<FlightTimingsViewModel>()

    @Inject
    lateinit var serviceStarter: WorkScheduler

    /**
     * Kept so onFlightsRefreshComplete can tell the list to reload after a successful refresh.
     */
    var flightsFragment: FlightsFragment? = null
    /**
     * Set only in the two-pane layout, and replaced on each selection, so a refresh event
     * re-subscribes only the latest details fragment.
     */
    var detailsFragment: FlightDetailsFragment? = null
    private lateinit var binding: ActivityFlightsBinding
    private lateinit var swipeRefreshView: SwipeRefreshLayout

    companion object {
        fun start(context: Context, dayNumber: Int? = null, flightBackground: String? = null) = startFlights(context, dayNumber, flightBackground)

        fun startFlights(
            context: Context,
            dayNumber: Int? = null,
            flightBackground: String? = null
        ) {
            // Extras are added only when non-null; onCreate then reads a missing day as -1 and a
            // missing background as null, which loadBackground turns into the default image.
            context.startActivity(Intent(context, FlightsActivity::class.java).apply {
                dayNumber?.let {
                    putExtra("DAY_NUMBER_EXTRA_KEY", it)
                }

                flightBackground?.let {
                    putExtra("FLIGHT_EXTRA_BACKGROUND_KEY", it)
                }
            })
        }
    }

    /**
     * Logs the flight number and the scheduled departure date in ISO local-date form
     * (year-month-day). It then shows the flight in the inline pane or opens the details activity,
     * forwarding the background extra.
     */
    override fun onFlightClick(dbFlight: DbFlight) {
        firebaseManager.logEvent(FirebaseManager.Event.FLIGHTS_ITEM_CLICK,
            FirebaseManager.Param.FLIGHT_NUMBER to dbFlight.flightNumber,
            FirebaseManager.Param.FLIGHT_DATE to dbFlight.toFlightTimings().departureScheduledDateTime.format(
                DateTimeFormatter.ISO_LOCAL_DATE
            )
        )
        // The binding's details container is non-null only in the two-pane layout variant, so this
        // check chooses between inline and separate-screen details.
        if (binding.detailsContainer != null) {
            detailsFragment = FlightDetailsFragment.newInstance(
                itineraryHolder.itineraryId,
                dbFlight
            )
            detailsFragment?.let {
                supportFragmentManager.beginTransaction().replace(
                    R.id.flight_details_fragment,
                    it
                ).commit()
            }
        } else {
            FlightDetailsActivity.startFlightDetailsWithFlight(
                this,
                dbFlight,
                intent.getStringExtra("FLIGHT_EXTRA_BACKGROUND_KEY")
            )
        }
    }

    /**
     * Order matters: binding must exist before setupToolbar, and swipeRefreshView must be assigned
     * before refreshFlights, which touches it when offline.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlightsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        setupWindow(true, true)
        setupToolbar()

        // Tablets follow the sensor in all four orientations.
        if (resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        swipeRefreshView = binding.swipeRefresh
        swipeRefreshView.setColorSchemeResources(R.color.primary)

        // The initial refresh uses the default flag, so starting offline shows no toast.
        refreshFlights()
        loadBackground(intent.getStringExtra("FLIGHT_EXTRA_BACKGROUND_KEY"))

        // -1 stands for no day requested and is passed to the fragment unchanged.
        val dayNo = intent.getIntExtra("DAY_NUMBER_EXTRA_KEY", -1)
        val fragment = FlightsFragment.newInstance(itineraryHolder.itineraryId, dayNo)
        flightsFragment = fragment

        // Runs on every creation, including recreation, so a new fragment replaces any restored
        // one.
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()

        // A manual pull passes true, so an offline pull shows a no-connection toast.
        swipeRefreshView.setOnRefreshListener {
            refreshFlights(true)
            firebaseManager.logItineraryScreen(
                R.string.analytics_flights_refresh_name,
                R.string.analytics_flights_refresh_category,
                itineraryTitle = { it?.title })
        }

        // The open event is logged only on first creation, not after a configuration change.
        if (savedInstanceState == null) {
            firebaseManager.logItineraryScreen(
                R.string.analytics_flights_open_name,
                R.string.analytics_flights_open_category,
                itineraryTitle = { it?.title }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Events for other itineraries are ignored. The spinner stops on both success and failure, but
     * only success reloads the list and details.
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlightsRefreshComplete(event: FlightsRefreshEvent) {
        if (event.itineraryId != itineraryHolder.itineraryId) return

        swipeRefreshView.isRefreshing = false
        if (event.success) {
            flightsFragment?.loadFlights()
            detailsFragment?.subscribeToFlight()
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreen(
            R.string.analytics_flights_screen_name,
            R.string.analytics_flights_screen_category,
            null
        )
    }

    /**
     * In two-pane mode this picks the flight to show. It uses viewModel.timings if set, otherwise
     * the first flight departing within 48 hours, otherwise dbFlights[0], so the list must be
     * non-empty when nothing else applies. Example: with A departing in three days and B in ten
     * hours, B is shown; with neither within 48 hours, A is shown.
     */
    override fun onFlightsLoaded(dbFlights: List<DbFlight>) {
        val hasTwoColumns = binding.detailsContainer != null
        if (hasTwoColumns) {
            //start first departure
            val flightToShow = viewModel.timings ?: dbFlights
                .firstOrNull {
                    it.toFlightTimings().isDepartureInLessThan48h
                } ?: dbFlights[0]

            detailsFragment = FlightDetailsFragment.newInstance(itineraryHolder.itineraryId, flightToShow)
            detailsFragment?.let {
                supportFragmentManager.beginTransaction().replace(
                    R.id.flight_details_fragment,
                    it
                ).commit()
            }
        }

        //handle showing details from notification
        val flightId = intent.getLongExtra("NOTIFICATION_FLIGHT_ID_EXTRA_KEY", -1)
        // Single-pane: opens details with the notification's id, text and notification id, then
        // returns, which skips the dialog below. Two-pane: loads the flight from the database and
        // replaces whatever pane the block above chose.
        if (flightId != -1L) {
            if (!hasTwoColumns) {
                val flightName = intent.getStringExtra("FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY")
                val notificationId = intent.getIntExtra("FLIGHT_NOTIFICATION_ID_EXTRA_KEY", -1)
                FlightDetailsActivity.startFlightDetails(this, flightId, flightName, notificationId)
                return
            }
            // Queried on the io scheduler and delivered on the main thread. The disposable is
            // added to disposables so the callback is dropped after destroy.
            galsatiaDatabase.flightDao().getFlight(flightId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DbFlight> {
                    override fun onSuccess(f: DbFlight) {
                        detailsFragment = FlightDetailsFragment.newInstance(
                            itineraryHolder.itineraryId,
                            f
                        )
                        detailsFragment?.let {
                            supportFragmentManager.beginTransaction().replace(
                                R.id.flight_details_fragment,
                                it
                            ).commit()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
        }

        //handle showing dialog from notification
        val message = intent.getStringExtra("FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY")

        // Shown whenever the notification text is non-empty. The neutral button re-reads the
        // flight id and, only if it is positive, loads that flight and selects it.
        if (!message.isNullOrEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.flight_notification_title))
                .setMessage(message)
                .setNeutralButton(R.string.activity_chooser_view_see_all) { dialog, which ->
                    val notificationFlightId = intent.getLongExtra("NOTIFICATION_FLIGHT_ID_EXTRA_KEY", -1)
                    if (notificationFlightId > 0) {
                        selectItinerary(notificationFlightId)
                    }
                }
                .show()

        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.let {
            ToolbarStyler.showNavigation(it)
        }

        // Passing disposables ties the title subscription to the activity's lifetime.
        bindTitle(itineraryHolder, galsatiaDatabase.screenDao(), Screen.FLIGHTS, disposables)
    }

    /**
     * Offline, this stops the spinner, shows a toast only if asked, and schedules nothing. Online,
     * it only enqueues work; the spinner is stopped later by onFlightsRefreshComplete.
     */
    private fun refreshFlights(noConnectionToast: Boolean = false) {
        if (!NetworkMonitor.isConnected()) {
            swipeRefreshView.isRefreshing = false
            if (noConnectionToast) {
                Toast.makeText(
                    this@FlightsActivity,
                    R.string.connections_no_connection,
                    Toast.LENGTH_SHORT
                ).show()
            }

            return
        }

        serviceStarter.enqueueFlightsRefresh(itineraryHolder.itineraryId)
    }

    /**
     * Falls back to the default image when bgPath is null or loadImage returns null. Each emitted
     * Glide request is applied to the background view on the main thread.
     */
    private fun loadBackground(bgPath: String?) {
        var singleFile = bgPath?.let {
            itineraryHolder.imageLoader.loadImage(it, true, this)
        }
        if (singleFile == null) {
            singleFile = itineraryHolder.imageLoader.loadDefaultImage(true, this)
        }
        val target = binding.backgroundImage

        singleFile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<RequestBuilder<*>>() {
                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(target)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    fun getDatabase() = galsatiaDatabase

    /**
     * Goes through onFlightClick, so a dialog selection logs analytics and chooses a pane just
     * like a tap; lookup errors are only logged.
     */
    private fun selectItinerary(flightId: Long) {
        disposables.add(
            galsatiaDatabase.flightDao().getFlight(flightId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onFlightClick(it) }, { logging.Logger.logError(it) })
        )
    }
}
