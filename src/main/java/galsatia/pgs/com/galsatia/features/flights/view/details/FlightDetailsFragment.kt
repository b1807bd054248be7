/*
 * Shows the details of one flight in an itinerary, building its screen from a DbFlight and an
 * itinerary id passed as fragment arguments. onCreateView inflates the layout, reads both
 * arguments, hands the flight to the activity-scoped FlightTimingsViewModel and calls
 * bindFlightDetails, which fills every view and starts database reads. Those reads run on the io
 * scheduler and deliver on the main thread, and each subscription goes into one
 * CompositeDisposable. onDestroyView clears that container. subscribeToFlight can re-bind the
 * screen each time the stored flight emits a new value.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import asset.FileAsset
import app.flights.injection.FlightDetailsHiltFragment
import coil3.load
import dagger.hilt.android.AndroidEntryPoint
import flight.DbFlight
import app.db.entity.Itinerary
import labels.FlightLabels
import logging.Logger
import observers.SimpleObserver
import app.flight.timings.FlightTimingsViewModel
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView
import java.time.Duration
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint
class FlightDetailsFragment : FlightDetailsHiltFragment() {

    companion object {

        private const val ITINERARY_ID_BUNDLE_KEY = "ITINERARY_ID_BUNDLE_KEY"
        private const val FLIGHT_PARCELABLE_BUNDLE_KEY = "FLIGHT_PARCELABLE_BUNDLE_KEY"

        /**
         * Stores both values in the arguments bundle so the framework can rebuild the fragment
         * with them after recreation; onCreateView reads them back under the same keys.
         */
        fun newInstance(itineraryId: Long, dbFlight: DbFlight): FlightDetailsFragment {

            val fragment = FlightDetailsFragment()

            val bundle = Bundle()
            bundle.putLong(ITINERARY_ID_BUNDLE_KEY, itineraryId)
            bundle.putParcelable(FLIGHT_PARCELABLE_BUNDLE_KEY, dbFlight)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the activity and any other fragment it hosts see the flight
     * assigned to timings in onCreateView.
     */
    private val viewModel: FlightTimingsViewModel by activityViewModels()

    /**
     * Hilt fills this before the view is created; bindFlightDetails uses it for the itinerary and
     * map asset reads.
     */
    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase

    /**
     * Holds every subscription this fragment starts, so one clear call in onDestroyView stops all
     * of them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var flight: DbFlight? = null
    private var itineraryId: Long? = null

    /**
     * Assigned in onCreateView; bindFlightDetails and loadMapImage depend on it and on
     * mapImageView, so they must not run before the view exists.
     */
    private lateinit var fragmentView: View
    private lateinit var mapImageView: ImageView

    /**
     * Passed to the analytics call as a function reference. It needs flight to be set, and a null
     * itinerary puts the literal text "null" before the airport.
     */
    private fun buildTitle(itinerary: Itinerary?): String {
        val dbFlight = flight
        val itineraryName = itinerary?.name
        return "$itineraryName, ${dbFlight!!.departureAirport}"
    }

    private fun ignoreError(throwable: Throwable?) {
    }

    /**
     * Hides the map view when the asset has no URL, so no empty frame is left. Otherwise Coil
     * loads the URL into the view asynchronously.
     */
    private fun loadMapImage(fileAsset: FileAsset) {

        val assetKey = fileAsset.url

        if (!assetKey.isNullOrEmpty()) {
            mapImageView.visibility = View.VISIBLE
            mapImageView.load(fileAsset.url)
        } else {
            mapImageView.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.N, container, false)
        fragmentView = view

        mapImageView = view.findViewById(R.id.S1)

        // The two-argument typed getParcelable exists only from API 33 (TIRAMISU), so older
        // devices use the deprecated untyped overload.
        flight = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(FLIGHT_PARCELABLE_BUNDLE_KEY, DbFlight::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(FLIGHT_PARCELABLE_BUNDLE_KEY)
        }

        viewModel.timings = flight

        // Bundle.getLong returns 0 for a missing key, so itineraryId is null only when the
        // fragment has no arguments at all.
        itineraryId = arguments?.getLong(ITINERARY_ID_BUNDLE_KEY)

        if(flight != null && itineraryId != null) {
            bindFlightDetails()

            // savedInstanceState is null only on first creation, so the view event is logged once
            // and not again after a rotation recreates the view.
            if (savedInstanceState == null) {
                (activity as? FlightDetailsActivity)?.firebaseManager?.logViewEvent(
                    R.string.d2,
                    R.string.U0,
                    ::buildTitle,
                    flight!!.id
                )
            }

        } else {
            // Without both arguments nothing is bound, and the inflated layout is returned with
            // its default contents.
            Logger.report(Exception("Required parameters are null"))
        }

        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // onCreateView can add new ones. Without it, callbacks could write to views that no longer
        // exist.
        disposables.clear()
    }

    /**
     * Reads the DAO through the host activity, not the injected field, and returns null when the
     * host is not a FlightDetailsActivity. Each emitted row replaces flight and re-runs
     * bindFlightDetails, which adds another itinerary subscription each time.
     */
    fun subscribeToFlight(): Unit? {
        val dbActivity = activity as? FlightDetailsActivity
        return dbActivity?.galsatiaDatabase?.flightDao()?.getItemsAsync(flight!!.id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SimpleObserver<DbFlight>() {
                override fun onNext(f: DbFlight) {
                    flight = f
                    bindFlightDetails()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun bindFlightDetails() {

        // Precondition: flight must be set, as onCreateView ensures before its first call.
        val dbFlight = flight!!
        // The arrival offset applies both to the scheduled arrival and to the arrival local time.
        val flightTimeZoneId = dbFlight.arrivalZoneOffset

        val departureDateTime = TimeMath.zonedDateTime(dbFlight.departureTime, dbFlight.departureZoneOffset)

        val arrivalDateTime = TimeMath.zonedDateTime(dbFlight.arrivalTime, flightTimeZoneId)
        val arrivalLocalDateTime = TimeMath.zonedDateTime(dbFlight.arrivalLocalTime, flightTimeZoneId)

        // Duration.between on zoned values measures elapsed time, so different offsets are
        // handled. Leaving 10:00 at +01:00 and arriving 14:30 at +05:00 is 09:00Z to 09:30Z, which
        // is 30 minutes.
        val timeSpan = Duration.between(departureDateTime, arrivalDateTime)
        // Splits the span into whole days, then leftover hours and minutes. For 1 day 3 h 20 m:
        // toHours is 27, so hours is 27 − 24 = 3; toMinutes is 1640, so minutes is 1640 − 27·60 =
        // 20.
        val days = timeSpan.toDays()
        val hours = timeSpan.toHours() - (days * 24)
        val minutes = timeSpan.toMinutes() - (timeSpan.toHours() *60)

        val departureLocation = fragmentView.findViewById<TextView>(R.id.F1);
        val arrivalLocation = fragmentView.findViewById<TextView>(R.id.v1);

        val departureDate = fragmentView.findViewById<TextView>(R.id.H1);
        val arrivalDate = fragmentView.findViewById<TextView>(R.id.x1);

        val totalTime = fragmentView.findViewById<TextView>(R.id.P1);

        val airline = fragmentView.findViewById<TextView>(R.id.G1);
        val flightNumber = fragmentView.findViewById<TextView>(R.id.w1);

        val departureStatus = fragmentView.findViewById<TextView>(R.id.M1);
        val arrivalStatus = fragmentView.findViewById<TextView>(R.id.C1);

        departureLocation.text = dbFlight.departureLocation
        arrivalLocation.text = dbFlight.arrivalLocation

        departureDate.text = TimeMath.printMediumDate(departureDateTime)
        arrivalDate.text = TimeMath.printMediumDate(arrivalDateTime)

        // Leading zero units are dropped: 27 h 20 m shows all three parts, 3 h 20 m shows hours
        // and minutes, and 45 m shows minutes only.
        totalTime.text = if(days > 0)
            "$days${getString(R.string.A)} $hours${getString(R.string.V2)} $minutes${getString(R.string.f4)}"
        else if(hours > 0)
            "$hours${getString(R.string.V2)} $minutes${getString(R.string.f4)}"
        else
            "$minutes${getString(R.string.f4)}"

        airline.text = dbFlight.airline
        flightNumber.text = dbFlight.flightNumber

        val departureLabel = FlightLabels.format(dbFlight, FlightLabels.LabelType.Departure)
        val arrivalLabel = FlightLabels.format(dbFlight, FlightLabels.LabelType.Arrival)

        departureStatus.text = departureLabel.detail
        arrivalStatus.text = arrivalLabel.detail

        val alertLabel = FlightLabels.alert(requireContext(), dbFlight)

        val alertCard = fragmentView.findViewById<View>(R.id.K1)

        // The title is compared with this localized string; when it matches, the card is hidden
        // and the shared unknown-flight text is shown in its place.
        val unknown = getString(R.string.y0)
        // The template turns a null title into the text "null", which is why the null check below
        // tests the raw title and not this string.
        val alertTitle = "${alertLabel.title}"
        if (alertLabel.title == null) {
            alertCard.visibility = View.GONE
        } else if (alertTitle == unknown) {
            alertCard.visibility = View.GONE
            val unknownFlightTextView = fragmentView.findViewById<TextView>(R.id.e2)
            unknownFlightTextView.visibility = View.VISIBLE
        } else {
            alertCard.visibility = View.VISIBLE
            val alertDetailTextView = fragmentView.findViewById<TextView>(R.id.J1)
            val alertTitleTextView = fragmentView.findViewById<TextView>(R.id.d2)
            alertDetailTextView.text = alertLabel.detail
            alertTitleTextView.text = alertTitle
        }

        val noticeLabel = FlightLabels.notice(requireContext(), dbFlight)

        val noticesCard = fragmentView.findViewById<View>(R.id.A1)

        // Same three-way rule as the alert card, applied to the notice label. Both cards share the
        // one unknown-flight view.
        val noticeTitle = "${noticeLabel.title}"
        if (noticeLabel.title == null) {
            noticesCard.visibility = View.GONE
        } else if (noticeTitle == unknown) {
            noticesCard.visibility = View.GONE
            val unknownFlightTextView = fragmentView.findViewById<TextView>(R.id.e2)
            unknownFlightTextView.visibility = View.VISIBLE
        } else {
            noticesCard.visibility = View.VISIBLE
            val noticeDetailTextView = fragmentView.findViewById<TextView>(R.id.z1)
            val noticeTitleTextView = fragmentView.findViewById<TextView>(R.id.c2)
            noticeDetailTextView.text = noticeLabel.detail
            noticeTitleTextView.text = noticeTitle
        }

        val xDays = fragmentView.findViewById<TextView>(R.id.y1);
        val sat = fragmentView.findViewById<TextView>(R.id.I1);

        // Counts calendar days between departure and arrival. Within one year it is the
        // day-of-year difference, e.g. day 100 to day 101 gives 1. Across a year boundary it adds
        // TimeMath.getLastDayOfYear for the departure year. An earlier arrival year gives 0.
        val differenceInDays = when {
            departureDateTime.year == arrivalDateTime.year -> (arrivalDateTime.dayOfYear - departureDateTime.dayOfYear)
            arrivalDateTime.year > departureDateTime.year -> TimeMath.getLastDayOfYear(departureDateTime) + (arrivalDateTime.dayOfYear - departureDateTime.dayOfYear)
            else -> 0
        }

        if (differenceInDays > 0) {
            // The count selects the plural form and also fills the format, e.g. 1 yields "+"
            // followed by the singular text.
            xDays.text = "+" + this.resources.getQuantityString(R.plurals.a, differenceInDays, differenceInDays)
            xDays.visibility = View.VISIBLE
            // INVISIBLE still reserves this view's space in the layout, while GONE below removes
            // both views from it.
            sat.visibility = View.INVISIBLE
        } else {
            xDays.visibility = View.GONE
            sat.visibility = View.GONE
        }

        val departureAirport = fragmentView.findViewById<TextView>(R.id.O1);
        flight?.let { departureAirport.text = it.departureAirport }
        val departure = fragmentView.findViewById<TextView>(R.id.t1);
        val arrival = fragmentView.findViewById<TextView>(R.id.E1);
        val arrivalAirport = fragmentView.findViewById<TextView>(R.id.u1);

        departure.text = dbFlight.departureName
        arrival.text = dbFlight.arrivalAirportName
        arrivalAirport.text = dbFlight.arrivalLocation

        // An empty value or the literal "TBA" leaves the view with whatever text the layout
        // already has; the same rule applies to terminal and baggage below.
        if(dbFlight.departureGate.isNotEmpty()) {
            if(dbFlight.departureGate != "TBA") {
                val departureGate = fragmentView.findViewById<TextView>(R.id.N1);
                departureGate.text = dbFlight.departureGate
            }
        }

        if(dbFlight.departureTerminal.isNotEmpty()) {
            if(dbFlight.departureTerminal != "TBA") {
                val departureTerminal =  fragmentView.findViewById<TextView>(R.id.D1);
                departureTerminal.text = dbFlight.departureTerminal
            }
        }

        if(dbFlight.baggage.isNotEmpty()) {
            if(dbFlight.baggage != "TBA") {
                val baggage = fragmentView.findViewById<TextView>(R.id.L1);
                baggage.text = dbFlight.baggage
            }
        }

        if(dbFlight.arrivalTerminal.isNotEmpty()) {
            if(dbFlight.arrivalTerminal != "TBA") {
                val arrivalTerminal = fragmentView.findViewById<TextView>(R.id.B1);
                arrivalTerminal.text = dbFlight.arrivalTerminal
            }
        }

        val updatedLabel = fragmentView.findViewById<LastUpdateView>(R.id.R1);

        // Fills the last-update label from the itinerary row. The subscription is added to
        // disposables in onSubscribe, so it ends when the view is destroyed.
        galsatiaDatabase.itineraryDao().getItinerary( itineraryId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<Itinerary>() {
                override fun onNext(itinerary: Itinerary) {
                    updatedLabel.updateLastUpdate(itinerary.lastUpdate)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })

        val hoursToDeparure = TimeMath.hoursBetween(TimeMath.currentDateTime(), departureDateTime)

        val viewBar = fragmentView.findViewById<View>(R.id.U1);

        @ColorInt val colorWhite = ContextCompat.getColor(requireContext(), android.R.color.white)
        @ColorInt val colorBlack = ContextCompat.getColor(requireContext(), android.R.color.black)

        val flightOperationIcon = fragmentView.findViewById<AppCompatImageView>(R.id.T1);

        when {
            // Uses the highlighted colors and icon while the flight has not yet reached local
            // arrival time and departure is at most 48 hours away; any other time gets the plain
            // black-on-default style.
            System.currentTimeMillis() < arrivalLocalDateTime.toInstant().toEpochMilli() && hoursToDeparure <= 48 -> {
                viewBar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.a))
                arrivalLocation.setTextColor(colorWhite)
                departureLocation.setTextColor(colorWhite)
                arrivalDate.setTextColor(colorWhite)
                departureDate.setTextColor(colorWhite)
                airline.setTextColor(colorWhite)
                flightNumber.setTextColor(colorWhite)
                flightOperationIcon.setImageResource(R.drawable.l)
            }
            else -> {
                viewBar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.n))
                arrivalLocation.setTextColor(colorBlack)
                departureLocation.setTextColor(colorBlack)
                arrivalDate.setTextColor(colorBlack)
                departureDate.setTextColor(colorBlack)
                airline.setTextColor(colorBlack)
                flightNumber.setTextColor(colorBlack)
                flightOperationIcon.setImageResource(R.drawable.k)
            }
        }

        // Only flights with a map asset id trigger a lookup. Errors go to ignoreError, which does
        // nothing, so the map view keeps its current state on failure.
        flight?.mapAssetId?.let { assetMapId ->
            disposables.add(galsatiaDatabase.fileAssetDao().getFileAsset(assetMapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { fileAsset -> loadMapImage(fileAsset) }, Consumer { throwable -> ignoreError(throwable) }))
        }
    }
}
