/*
 * Shows the flights of one itinerary in a RecyclerView, either all of them or only those of one
 * day, along with the itinerary's last-update time. newInstance puts the itinerary id and day
 * number into the arguments, and onCreateView reads them back, sets up the list and starts both
 * database loads. Each query runs on the io scheduler and delivers its result on the main thread.
 * Every subscription goes into one CompositeDisposable, which onDestroy releases. Flight clicks
 * from the adapter and the first loaded list are passed on to the host activity, which must be a
 * FlightsActivity that implements FlightsFragmentListener.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.entity.Itinerary
import flight.DbFlight
import observers.SimpleObserver
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView
import galsatia.pgs.com.galsatia.R
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FlightsFragment : Fragment(), FlightsAdapter.OnFlightClickListener {
    companion object {
        private const val ITINERARY_ID_BUNDLE_KEY = "ITINERARY_ID_BUNDLE_KEY"
        private const val DAY_NUMBER_BUNDLE_KEY = "DAY_NUMBER_BUNDLE_KEY"

        /**
         * Arguments survive fragment recreation, so the id and day are read back from the Bundle
         * instead of being held in fields.
         */
        fun newInstance(itineraryId: Long, dayNumber: Int): FlightsFragment {
            val fragment = FlightsFragment()
            val args = Bundle()
            args.putLong(ITINERARY_ID_BUNDLE_KEY, itineraryId)
            args.putInt(DAY_NUMBER_BUNDLE_KEY, dayNumber)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var lastUpdateView: LastUpdateView
    /**
     * Stays null until the first flight list arrives, which is how loadFlights tells the first
     * load from later ones.
     */
    private var adapter: FlightsAdapter? = null
    private var itineraryId: Long? = null
    private var listener: FlightsFragmentListener? = null
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_flights, container, false)

        // Bundle.getLong returns 0 for a missing key, so itineraryId is null here only when the
        // fragment has no arguments at all.
        itineraryId = arguments?.getLong(ITINERARY_ID_BUNDLE_KEY)
        if (itineraryId == null) {
            Logger.e(Exception("Required parameters are null"))
            return root
        }

        recyclerView = root.findViewById<RecyclerView>(R.id.flights_list)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        lastUpdateView = root.findViewById(R.id.lastUpdateView)
        loadFlights()
        loadLastUpdate()

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A disposed CompositeDisposable also disposes anything added to it later, so a query
        // started after this is cancelled at once.
        disposables.dispose()
    }

    override fun onFlightClick(dbFlight: DbFlight) {
        listener?.onFlightClick(dbFlight)
    }

    fun loadFlights() {
        // A missing day falls back to -1, which selects every flight: day 0 queries
        // getFlightsForDay(id, 0), while an absent day queries getFlights(id).
        val dayNumber = arguments?.getInt(DAY_NUMBER_BUNDLE_KEY, -1) ?: -1
        (if (itineraryId != null && dayNumber > -1) {
            (activity as FlightsActivity).getDatabase().flightDao().getFlightsForDay(itineraryId!!, dayNumber)
        } else {
            (activity as FlightsActivity).getDatabase().flightDao().getFlights(itineraryId!!)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<List<DbFlight>>() {
                override fun onSuccess(dbFlights: List<DbFlight>) {
                    // Only the first result builds the adapter and reports onFlightsLoaded; later
                    // results reuse the same adapter and refresh it in place.
                    if (adapter == null) {
                        adapter = FlightsAdapter(dbFlights, this@FlightsFragment)
                        recyclerView.adapter = adapter
                        listener?.onFlightsLoaded(dbFlights)
                    } else {
                        adapter?.update(dbFlights)
                        adapter?.notifyDataSetChanged()
                        // Sets the adapter again only when the RecyclerView currently holds a
                        // different adapter or none.
                        if (recyclerView.adapter !== adapter) {
                            recyclerView.adapter = adapter
                        }
                    }
                    // Each completed flight load also reloads the last-update time.
                    loadLastUpdate()
                }

                override fun onSubscribe(d: Disposable) {
                    // Keep the subscription so onDestroy can release it with the rest.
                    disposables.add(d)
                }
            })
    }

    private fun loadLastUpdate() {
        (activity as FlightsActivity).getDatabase().itineraryDao().findByIdSingle(itineraryId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<Itinerary>() {
                override fun onSuccess(itinerary: Itinerary) {
                    lastUpdateView.updateLastUpdate(
                        itinerary.lastUpdateTime
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Activity) {
            // The host activity must implement FlightsFragmentListener, because the cast throws
            // otherwise.
            listener = activity as FlightsFragmentListener
        }
    }

    /**
     * onFlightClick relays adapter clicks, and onFlightsLoaded fires only for the first list that
     * loadFlights receives.
     */
    interface FlightsFragmentListener {
        fun onFlightClick(dbFlight: DbFlight)
        fun onFlightsLoaded(dbFlights: List<DbFlight>)
    }
}
