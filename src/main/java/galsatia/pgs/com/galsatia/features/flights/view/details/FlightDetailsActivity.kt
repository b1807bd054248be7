/*
 * Shows the details of one flight inside a fragment, and a swipe-to-refresh gesture queues a
 * background refresh for the current itinerary. The companion builds the launch intents. One
 * variant carries a flight id, another carries the whole parcelled DbFlight, and the notification
 * variant also asks for an itinerary switch and puts MainActivity beneath this screen. onCreate
 * either loads the itinerary first or goes straight to reading the flight (parcel first, else an
 * id lookup in the database), and only then sets the title and the fragment. Every Rx subscription
 * the activity starts is added to disposables2, which onDestroy disposes, and refresh results come
 * back as a FlightsRefreshEvent on the main thread.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.app.AlertDialog
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.flights.injection.FlightDetailsHiltActivity
import app.itinerary4.NetworkMonitor
import app.notification.FlightNotificationData
import app.itinerary5.ItineraryRepository
import com.bumptech.glide.RequestBuilder
import flight.DbFlight
import events.FlightsRefreshEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger
import observers.SimpleObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toolbar.ToolbarStyler
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.databinding.FlightDetailsActivityBinding
import galsatia.com.galsatia.features.home.view.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FlightDetailsActivity : FlightDetailsHiltActivity() {
    companion object IntentFactory {
        /**
         * Only flightId is required; a null optional argument is left out of the intent, so the
         * activity sees its default (-1 for ids, null for text) and shows no notification dialog.
         */
        fun startFlightDetails(
            context: Context,
            flightId: Long,
            notificationText: String? = null,
            notificationId: Int? = null,
            backgroundUrl: String? = null
        ) {
            val flightDetailsIntent = Intent(context, FlightDetailsActivity::class.java)
            notificationText?.let {
                flightDetailsIntent.putExtra(NOTIFICATION_TEXT_EXTRA_KEY, it)
            }
            notificationId?.let {
                // Read back with getLongExtra, so it has to be stored as a Long
                flightDetailsIntent.putExtra(NOTIFICATION_ID_EXTRA_KEY, it.toLong())
            }
            flightDetailsIntent.putExtra(FLIGHT_ID_EXTRA_KEY, flightId)
            backgroundUrl?.let {
                flightDetailsIntent.putExtra(BACKGROUND_EXTRA_KEY, it)
            }
            context.startActivity(flightDetailsIntent)
        }

        /**
         * The parcelled flight lets loadFlightFromIntent use it directly and skip the database
         * lookup.
         */
        fun startFlightDetailsWithFlight(context: Context, flight: DbFlight, backgroundUrl: String?) {
            val flightDetailsIntent = Intent(context, FlightDetailsActivity::class.java)
            flightDetailsIntent.putExtra(FLIGHT_OBJECT_EXTRA_KEY, flight)
            backgroundUrl?.let { flightDetailsIntent.putExtra(BACKGROUND_EXTRA_KEY, it) }
            context.startActivity(flightDetailsIntent)
        }

        /**
         * notificationId, narrowed with toInt, is also the PendingIntent request code, so
         * notifications with ids 7 and 8 get two separate PendingIntents instead of
         * FLAG_UPDATE_CURRENT overwriting one with the other's extras.
         */
        fun buildNotificationIntent(context: Context, flightNotificationData: FlightNotificationData) : PendingIntent {
            val intent = Intent(context, FlightDetailsActivity::class.java).apply {
                putExtra(FLIGHT_ID_EXTRA_KEY, flightNotificationData.flightId)
                putExtra(NOTIFICATION_TEXT_EXTRA_KEY, flightNotificationData.notificationText)
                putExtra(NOTIFICATION_ID_EXTRA_KEY, flightNotificationData.notificationId)
                // This flag plus a positive itinerary id make onCreate go through switchItinerary
                // before it loads the flight.
                putExtra(SHOULD_SWITCH_ITINERARY_EXTRA_KEY, true)
                putExtra(FLIGHTS_INTENT_ID_EXTRA_KEY, flightNotificationData.itineraryId)
            }

            // MainActivity, given the same itinerary id, sits under the details screen, so Back
            // from a notification launch goes to it rather than out of the app.
            return TaskStackBuilder.create(context).run {
                addNextIntent(Intent(context, MainActivity::class.java).apply {
                    putExtra(FLIGHTS_INTENT_ID_EXTRA_KEY, flightNotificationData.itineraryId)
                })
                addNextIntent(intent)
                getPendingIntent(
                    flightNotificationData.notificationId.toInt(),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

    private lateinit var binding: FlightDetailsActivityBinding

    /**
     * Set only once a flight arrives from the intent or the database; refreshFlight checks
     * isInitialized because a swipe can come earlier.
     */
    private lateinit var dbFlight: DbFlight

    private lateinit var swipeRefreshView: SwipeRefreshLayout

    /**
     * Holds either the fragment restored by the fragment manager or the one created in
     * setupFlightDetails, and stays null until one exists.
     */
    private var flightDetailsFragment: FlightDetailsFragment? = null
    private val disposables2 = CompositeDisposable()

    @Inject
    lateinit var galsatiaRepository: ItineraryRepository

    @Inject
    lateinit var serviceStarter: WorkScheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlightDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar(isLight = true, isUnCollapsing = true)
        setupToolbar()
        binding.apply {

            loadBackground(intent.getStringExtra(BACKGROUND_EXTRA_KEY))

            // Portrait is forced only where the lock_orientation resource is true.
            if (resources.getBoolean(R.bool.lock_orientation)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        swipeRefreshView = binding.swipeRefreshLayout
        swipeRefreshView.setColorSchemeResources(R.color.swipe_icon)
        // After recreation the fragment manager restores the old fragment and setupFlightDetails
        // does not create a new one, so the fragment is looked up here so refresh events can reach
        // it.
        flightDetailsFragment =
            supportFragmentManager.findFragmentById(R.id.flightDetailsContainer) as? FlightDetailsFragment
        swipeRefreshView.setOnRefreshListener {
            refreshFlight()
        }

        // -1 means the extra is absent. An id of 0 or -1, or a missing flag, goes straight to
        // loadFlightFromIntent.
        val itineraryId = intent.getLongExtra(FLIGHTS_INTENT_ID_EXTRA_KEY, -1L)
        if (itineraryId > 0 && intent.getBooleanExtra(SHOULD_SWITCH_ITINERARY_EXTRA_KEY, false)) {
            switchItinerary(itineraryId, savedInstanceState)
        } else {
            loadFlightFromIntent(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super<FlightDetailsHiltActivity>.onDestroy()
        disposables2.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlightsRefreshComplete(event: FlightsRefreshEvent) {
        // An event for another itinerary is ignored and leaves the spinner running.
        if (event.itineraryId != itineraryHolder.currentItineraryId()) {
            return
        }

        swipeRefreshView.isRefreshing = false

        if (event.isSuccessful) {
            // On success the fragment subscribes again to read the updated flight; on failure only
            // the spinner stops.
            flightDetailsFragment?.subscribeToFlight()
        }
    }

    override fun onResume() {
        super<FlightDetailsHiltActivity>.onResume()
        firebaseManager.logScreenView(R.string.screen_flight_details, R.string.screen_class_flight_details, null)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.run {
            ToolbarStyler.setup(this)
        }
    }

    /**
     * Without a URL the default background is used; the loader emits a Glide RequestBuilder on the
     * io scheduler, and BackgroundImageObserver applies it to the toolbar image on the main
     * thread.
     */
    private fun loadBackground(bgPath: String?) {
        val loader = bgPath?.let {
            itineraryHolder.backgroundLoader().load(
                it,
                true,
                this
            )
        } ?: itineraryHolder.backgroundLoader().loadDefault(true, this)

        loader
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BackgroundImageObserver(binding.toolbarBackground, this)
            )
    }

    private fun setupFlightDetails(savedInstanceState: Bundle?) {
        val departureCode = dbFlight.departureCode
        val arrivalCode = dbFlight.arrivalCode
        // For example, codes "AAA" and "BBB" give the title "AAA - BBB".
        title = "$departureCode - $arrivalCode"

        // Runs only on a fresh start that is not finishing, so a recreated activity keeps its
        // restored fragment and does not show the dialog a second time.
        if (savedInstanceState == null && !isFinishing) {

            flightDetailsFragment = FlightDetailsFragment.newInstance(
                itineraryHolder.currentItineraryId(),
                dbFlight
            )

            flightDetailsFragment?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.flightDetailsContainer, it)
                    .commit()
            }

            val notificationMessage = intent.getStringExtra(NOTIFICATION_TEXT_EXTRA_KEY)
            // The dialog appears only for launches with non-empty notification text.
            if (!notificationMessage.isNullOrEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_flight_update))
                    .setMessage(notificationMessage)
                    .setNeutralButton(R.string.dismiss) { _, _ ->
                        val flightNotificationId =
                            intent.getLongExtra(NOTIFICATION_ID_EXTRA_KEY, -1L)
                        // -1 is the default when no id was stored, so nothing is cancelled in that
                        // case.
                        if (flightNotificationId > 0) {
                            dismissNotification(flightNotificationId)
                        }
                    }
                    .show()
            }
        }
    }

    /**
     * The loaded data is ignored; only completion matters, after which the flight is read from the
     * intent. On error a toast is shown and the flight is never loaded.
     */
    private fun switchItinerary(itineraryId: Long, savedInstanceState: Bundle?) = disposables2.add(
        galsatiaRepository.loadInspirationsMapped(itineraryId, null, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadFlightFromIntent(savedInstanceState) },
                ::showLoadError
            )
    )

    private fun showLoadError(throwable: Throwable) {
        Toast.makeText(this, R.string.error_trips_loading, Toast.LENGTH_SHORT).show()
    }

    private fun loadFlightFromIntent(savedInstanceState: Bundle?) {
        // From API 33 the typed getParcelableExtra is used; older versions fall back to the
        // deprecated untyped call.
        val flight = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(FLIGHT_OBJECT_EXTRA_KEY, DbFlight::class.java)
            else -> @Suppress("DEPRECATION") intent.getParcelableExtra<DbFlight>(FLIGHT_OBJECT_EXTRA_KEY)
        }

        if (flight != null) {
            dbFlight = flight
            setupFlightDetails(savedInstanceState)
        } else {
            // Falls back to the id. With neither extra present, the problem is reported and the
            // screen stays without a fragment.
            val flightId = intent.getLongExtra(FLIGHT_ID_EXTRA_KEY, -1)
            if (flightId == -1L) {
                Logger.report(Exception("No flight passed to activity"))
                return
            }

            fetchFlight(flightId, savedInstanceState)
        }
    }

    private fun fetchFlight(flightId: Long, savedInstanceState: Bundle?) = galsatiaDatabase.flightDao()
            .getFlight(flightId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : SimpleObserver<DbFlight>() {
                    // Registering the disposable lets onDestroy cancel a lookup that is still
                    // running.
                    override fun onSubscribe(d: Disposable) {
                        disposables2.add(d)
                    }

                    override fun onSuccess(f: DbFlight) {
                        dbFlight = f
                        setupFlightDetails(savedInstanceState)
                    }

                    // setupFlightDetails is not called on error, so no fragment is shown.
                    override fun onError(e: Throwable) {
                        Logger.report(Exception("Couldn't get flight for flight details"))
                        super.onError(e)
                    }
                }
            )

    private fun refreshFlights() {
        if (!NetworkMonitor.isConnected()) {
            // No refresh is queued while offline, so the spinner is stopped here instead of
            // waiting for a FlightsRefreshEvent.
            swipeRefreshView.isRefreshing = false
            Toast.makeText(this, R.string.msg_network_offline, Toast.LENGTH_SHORT).show()
            return
        }
        // The spinner keeps running until onFlightsRefreshComplete receives an event for this
        // itinerary.
        serviceStarter.enqueueFlightsRefresh(itineraryHolder.currentItineraryId())
    }

    private fun refreshFlight() {
        refreshFlights()
        // The event label is the itinerary title and the flight number, e.g. "Trip, 123"; before
        // dbFlight is loaded it reads "Trip, null".
        firebaseManager.logEvent(R.string.event_refresh, R.string.event_category_flight, { itinerary ->
            "${itinerary?.title}, ${if (::dbFlight.isInitialized) dbFlight.flightNumber else null}"
        })
    }

    /**
     * Adds its subscription to the activity's disposables2, so onDestroy also cancels a background
     * load that is still pending.
     */
    private class BackgroundImageObserver(
        private val imageView: ImageView,
        private val activity: FlightDetailsActivity
    ) : SimpleObserver<RequestBuilder<Drawable>>() {

        override fun onSubscribe(d: Disposable) {
            activity.disposables2.add(d)
        }

        override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
            fileDrawableRequestBuilder.into(imageView)
        }
    }

    /**
     * NotificationManager.cancel takes an Int, so the Long id is narrowed with toInt.
     */
    private fun dismissNotification(notificationId: Long) =
        (getSystemService(NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(notificationId.toInt())
}

/**
 * These keys link the companion's intent builders to the readers in onCreate and the load methods;
 * only SHOULD_SWITCH_ITINERARY_EXTRA_KEY is visible outside this file.
 */
private const val NOTIFICATION_TEXT_EXTRA_KEY = "FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY"
private const val NOTIFICATION_ID_EXTRA_KEY = "FLIGHT_NOTIFICATION_ID_EXTRA_KEY"
private const val FLIGHT_ID_EXTRA_KEY = "FLIGHT_ID_EXTRA_KEY"
private const val FLIGHTS_INTENT_ID_EXTRA_KEY = "EXTRA_INTENT_ID"
const val SHOULD_SWITCH_ITINERARY_EXTRA_KEY = "SHOULD_SWITCH_ITINERARY_EXTRA_KEY"
private const val BACKGROUND_EXTRA_KEY = "FLIGHT_EXTRA_BACKGROUND_KEY"
private const val FLIGHT_OBJECT_EXTRA_KEY = "FLIGHT_EXTRA_KEY"
