/*
 * Binds a list of DbFlight to item_flight rows in a RecyclerView. Each bind derives the flight's
 * timings. A flight departing within 48 hours gets a primary-coloured row with white text, a
 * different plane icon and a departure badge; other flights get a white row with black text.
 * Departure and arrival labels get a timezone prefix when one exists, and labels with the
 * unknown-timezone string are recoloured. Taps are passed to OnFlightClickListener with the row's
 * flight.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import flight.DbFlight
import formatting.FlightFormatter
import app.flight.timings.toFlightTimings
import galsatia.pgs.com.galsatia.R

/**
 * A var so that update can swap the list.
 */
class FlightsAdapter(
    var dbFlights: List<DbFlight>,
    private val flightsAdapterElementListener: OnFlightClickListener
) : RecyclerView.Adapter<FlightsAdapter.ViewHolder>() {

    /**
     * Looks up each row's views once per holder, so binding only sets values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView.findViewById(R.id.item_flight_container)
        val icon: ImageView = itemView.findViewById(R.id.item_flight_ic)
        val statusBadge: TextView = itemView.findViewById(R.id.item_flight_status)
        val arrivalText: TextView = itemView.findViewById(R.id.item_flight_destination)
        val arrivalTime: TextView = itemView.findViewById(R.id.item_flight_arrival_time)
        val aircraft: TextView = itemView.findViewById(R.id.item_flight_info)
        val departureText: TextView = itemView.findViewById(R.id.item_flight_departure)
        val departureTime: TextView = itemView.findViewById(R.id.item_flight_departure_time)
        val terminal: TextView = itemView.findViewById(R.id.item_flight_terminal)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_flight, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both branches set every colour and drawable because rows are recycled. Otherwise a
     * highlighted row reused for an ordinary flight would keep white text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val white = ContextCompat.getColor(holder.container.context, android.R.color.white)
        val primary = ContextCompat.getColor(holder.container.context, R.color.primary)
        val black = ContextCompat.getColor(holder.container.context, android.R.color.black)

        val model = dbFlights[position]
        val timings = model.toFlightTimings()

        if (timings.isDepartureInLessThan48h) {
            holder.container.setBackgroundColor(primary)
            holder.arrivalTime.setTextColor(white)
            holder.departureTime.setTextColor(white)

            holder.departureText.setTextColor(white)
            holder.arrivalText.setTextColor(white)


            holder.icon.setImageResource(R.drawable.ic_plane_next_flight)
            holder.statusBadge.setBackground(
                ContextCompat.getDrawable(
                    holder.statusBadge.context,
                    R.drawable.text_badge_departure_bg
                )
            )
            holder.statusBadge.setTextColor(black)

            holder.departureText.setTextColor(white)
            holder.terminal.setTextColor(white)
            holder.aircraft.setTextColor(white)
        } else {
            holder.container.setBackgroundColor(white)
            holder.arrivalTime.setTextColor(black)
            holder.departureTime.setTextColor(black)

            holder.icon.setImageResource(R.drawable.ic_plane)
            holder.statusBadge.setBackground(
                ContextCompat.getDrawable(
                    holder.statusBadge.context,
                    R.drawable.text_badge_bg
                )
            )
            holder.statusBadge.setTextColor(white)

            holder.terminal.setTextColor(black)
            holder.aircraft.setTextColor(black)
            holder.arrivalText.setTextColor(black)
            holder.departureText.setTextColor(black)
        }

        val context = holder.departureText.context
        val flightDeparture = FlightFormatter.formatDeparture(context, model)

        // A timezone "GMT" with place "Paris" gives "GMT Paris"; a null or empty timezone gives
        // just the place.
        if (flightDeparture.timezone.isNullOrEmpty().not()) {
            holder.departureText.text =
                flightDeparture.timezone + " " + flightDeparture.place
        } else {
            holder.departureText.text = flightDeparture.place
        }

        holder.departureTime.text = FlightFormatter.formatDateTime(timings.departureScheduledDateTime)

        // Must run after the branch above, because it overrides the label colour set there. On
        // ordinary rows the label becomes primary, and on highlighted rows it becomes black.
        if (flightDeparture.timezone == context.getString(R.string.flight_timezone_unknown)) {
            if (!timings.isDepartureInLessThan48h) {
                holder.departureText.setTextColor(primary)
            } else {
                holder.departureText.setTextColor(black)
            }
        }

        val flightArrival = FlightFormatter.formatArrival(context, model)
        if (flightArrival.timezone.isNullOrEmpty().not()) {
            holder.arrivalText.text =
                flightArrival.timezone + " " + flightArrival.place
        } else {
            holder.arrivalText.text = flightArrival.place
        }

        holder.arrivalTime.text = FlightFormatter.formatDateTime(timings.arrivalScheduledDateTime)

        // Same unknown-timezone recolouring for the arrival label.
        if (flightArrival.timezone == context.getString(R.string.flight_timezone_unknown)) {
            if (!timings.isDepartureInLessThan48h) {
                holder.arrivalText.setTextColor(primary)
            } else {
                holder.arrivalText.setTextColor(black)
            }
        }


        holder.statusBadge.text = model.status
        holder.aircraft.text = model.aircraft
        holder.terminal.text = model.terminal

        // The listener is reset on every bind, so a recycled row reports its current flight.
        holder.container.setOnClickListener { flightsAdapterElementListener.onFlightClick(model) }
    }

    override fun getItemCount(): Int {
        return dbFlights.size
    }

    interface OnFlightClickListener {
        fun onFlightClick(flight: DbFlight)
    }

    /**
     * Only replaces the list. The caller must trigger a notify call for the RecyclerView to
     * redraw.
     */
    fun update(flights: List<DbFlight>) {
        dbFlights = flights
    }
}
