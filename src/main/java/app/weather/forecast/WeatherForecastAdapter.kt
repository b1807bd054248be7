/*
 * Turns a city forecast into a RecyclerView list of up to five future days: one header row per
 * day, one forecast row that spreads a day's entries over six time-of-day slots, then a spacer and
 * a last-update footer. The constructor builds the items list once. Header and forecast-row taps
 * then only move forecast rows between the list and their header's child field, and selectGroup
 * closes every shown row before opening another. ListItem.type drives getItemViewType and
 * onCreateViewHolder: 0 header, 1 forecast row, 2 spacer, 3 footer. The footer holder is cached on
 * bind so a refresh tap can switch it to loading, and setLastUpdated, setRefreshing and
 * refreshFooter let the caller feed the result back.
 */
package app.weather.forecast

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import databinding.ForecastBinding
import databinding.GroupBinding
import databinding.LastUpdateBinding
import databinding.SpacerBinding
import java.time.ZoneId
import java.util.Locale
import logging.Logger
import app.weather.model.CityForecast
import app.weather.model.DayForecast
import app.itinerary4.NetworkMonitor
import app.resources2.ResourceIdsPrimary2
import app.util.TemperatureFormatter
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView
import app.weather.ui.TemperatureUnit
import app.weather.ui.WeatherViewModel

/**
 * weatherForecast is read only while the item list is built; lastUpdated is the time the footer
 * shows when it is idle.
 */
class WeatherForecastAdapter(
    private val activity: WeatherItemActivity,
    private val weatherViewModel: WeatherViewModel,
    weatherForecast: CityForecast,
    private var lastUpdated: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rule kept by every mutation: a forecast row (type 1) always sits directly after its own
     * header (type 0), and the spacer and footer stay as the last two items.
     */
    private val items: MutableList<ListItem> = ArrayList()
    private var isRefreshing = false
    /**
     * Null until the footer is first bound; onRefreshClick dereferences it with !!, which is fine
     * because a tap can only come from a bound footer.
     */
    private var lastUpdateViewHolder: LastUpdateViewHolder? = null
    /**
     * Set once, on the first bind of the top header while its forecast row is open.
     */
    private var firstBound: Boolean = false
    /**
     * Every hour and day label is computed in the city's zone, not the device's, so a forecast at
     * 23:00 there is not moved to the next day by the phone's clock.
     */
    private val timeZone: ZoneId = TimeMath.getTimezoneForId(weatherForecast.timezone)
    /**
     * Distinct weekday labels in the order they were first met; the list stops growing at five.
     */
    private val dayLabels = ArrayList<String>()

    init {
        val now = TimeMath.zonedDateTime(System.currentTimeMillis(), timeZone)

        var forecasts = ArrayList<DayForecast>()
        // index is the number of days started minus one. Day 0's open row sits at position 1, so
        // the header of day k (k ≥ 1) sits at position k + 1.
        var index = -1
        var currentDay: String? = null

        for (c in weatherForecast.forecasts!!) {
            val comp = zonedTime(c, timeZone).compareTo(now)

            // Forecasts at or before the current moment are skipped, so today's list starts at the
            // next entry.
            if (comp <= 0) {
                continue
            }

            val day = TimeMath.printDayOfWeek(zonedTime(c, timeZone))

            // A label already seen is appended to the list being collected, so entries are grouped
            // by day when they arrive in time order.
            if (dayLabels.contains(day)) {
                forecasts.add(c)
            } else if (dayLabels.size < 5) {
                dayLabels.add(day)

                // When day 2 begins, day 1's row is placed open right below its header, so the
                // list starts with the first day expanded.
                if (currentDay != null && index == 0) {
                    items.add(ListItem(1, currentDay, forecasts))
                }

                items.add(ListItem(0, day))

                // For later days the finished row is stored on the previous header instead. With
                // three days, the row for day 2 goes into items[2] while the list is [H1, R1, H2].
                currentDay?.let {
                    if (index > 0) {
                        items[index + 1].child =
                            ListItem(1, it, forecasts)
                    }
                }

                // new lists per date
                forecasts = ArrayList()

                index++
                forecasts.add(c)

                currentDay = day
            } else {
                // A sixth distinct day ends the scan, and every later entry is ignored.
                break
            }
        }

        // The last day never reaches the in-loop branch, so its row is attached to the last header
        // here. With only one day this leaves that day's row closed.
        if (forecasts.isNotEmpty()) {
            items[items.size - 1].child = ListItem(1, currentDay!!, forecasts)
        }

        if (items.size > 1) {
            // Reads the last day's entries. Example: if they are only 01:00 and 04:00, every hour
            // is below 7, so that header and its stored row are removed.
            val forecast = items[index + 1].child!!.forecasts!!
            // Drop the last day when none of its forecasts is at 7 o'clock or later
            if (forecast.all { fc -> zonedTime(fc, timeZone).hour < 7 }) {
                items.removeAt(items.size - 1)
            }
        }

        // The spacer and footer keep position + 1 in range whenever a header is bound.
        items.add(ListItem(2, null))
        items.add(ListItem(3, null))
    }

    companion object {

        /**
         * Shared by expandGroup and expandItemLocked; selectGroup synchronizes on the adapter
         * instance instead.
         */
        private val LOCK = Any()

        /**
         * A null child means the header's row is currently shown below it. The tap then stores the
         * row back and shows the summary icon and temperature. Otherwise it hides them and opens
         * the stored row.
         */
        private fun onGroupClick(
            item: ListItem, adapter: WeatherForecastAdapter,
            holder: GroupViewHolder, view: View
        ) {
            if (item.child == null) {
                adapter.showGroupIcons(holder)
                adapter.expandGroup(holder, item)
            } else {
                adapter.hideGroupIcons(holder)
                adapter.selectGroup(holder, item)
            }
        }

        // Moves the tapped forecast row back into the day row above it
        private fun onForecastClick(adapter: WeatherForecastAdapter, position: Int, view: View) {
            try {
                // position was captured when the row was bound, and the row's header sits directly
                // above it.
                val groupIndex = position - 1
                adapter.expandItemLocked(adapter.items[groupIndex], groupIndex)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }

        /**
         * Shows the spinner at once. When offline, it waits 200 ms, returns the footer to idle
         * with the old time and explains why nothing was fetched.
         */
        private fun onRefreshClick(adapter: WeatherForecastAdapter, view: View) {
            adapter.isRefreshing = true
            adapter.showLoading(adapter.lastUpdateViewHolder!!)

            if (NetworkMonitor.isConnected()) {
                adapter.activity.refreshWeather(true)
            } else {
                // Offline: return to the idle state after a short delay and show a message
                adapter.lastUpdateViewHolder!!.lastUpdateView.postDelayed({
                    adapter.isRefreshing = false
                    adapter.updateLastUpdateView(
                        adapter.lastUpdateViewHolder!!,
                        adapter.lastUpdated
                    )
                    Toast.makeText(
                        adapter.activity.applicationContext,
                        adapter.lastUpdateViewHolder!!.lastUpdateView.context.resources.getString(ResourceIdsPrimary2.offlineRefreshMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }, 200)
            }
        }
    }

    /**
     * Type 1, and any type not matched above, gets a forecast row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                GroupViewHolder(GroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            2 -> {
                SpacerViewHolder(SpacerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            3 -> {
                LastUpdateViewHolder(LastUpdateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                ForecastViewHolder(
                    ForecastBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // When the scale has no value yet, the comparison is false and temperatures are shown
        // converted to Fahrenheit.
        val celsius = weatherViewModel.getTemperatureScale().value?.first == TemperatureUnit.CELSIUS

        when (item.type) {
            0 -> {
                val gh = holder as GroupViewHolder
                gh.item = item
                gh.dayView.text = item.text

                when {
                    // The very first bind of the top day hides its icons when its forecast row
                    // starts out open.
                    position == 0 && !firstBound && item.child == null -> {
                        hideGroupIcons(gh)
                        firstBound = true
                    }
                    item.child == null -> hideGroupIcons(gh)
                    else -> showGroupIcons(gh)
                }

                // The listener is set again on each bind because holders are reused for other
                // headers.
                gh.itemView.setOnClickListener { view -> onGroupClick(item, this, gh, view) }

                var subItems: List<DayForecast>? = null
                try {
                    // A null child throws here. The catch then takes the entries from the open row
                    // right below, which always exists because the spacer and footer follow every
                    // header.
                    subItems = item.child!!.forecasts
                } catch (ex: Exception) {
                    if (items[position + 1].type == 1) {
                        subItems = items[position + 1].forecasts
                    }
                }

                if (subItems != null) {
                    // The top day and the later days choose their summary forecast with different
                    // selectors.
                    val forecast = if (position == 0) {
                        selectForecast(subItems, timeZone)
                    } else {
                        selectMiddleForecast(subItems, timeZone)
                    }

                    if (forecast != null) {
                        setTempText(gh, forecast.temp, celsius)

                        forecast.icon?.let { name ->
                            gh.iconView.setImageResource(iconResource(
                                gh.iconView.context,
                                zonedTime(forecast, timeZone).hour,
                                name
                            ))
                        }
                    } else {
                        // No forecast selected: use the middle one of the day
                        val middle = subItems[subItems.size / 2]
                        // The middle entry is subItems[size / 2]: index 2 for five entries, and
                        // also index 2 for four. Its hour in the city's zone picks the icon
                        // variant.
                        val hour = zonedTime(middle, timeZone).hour
                        val tempForecast = middle.temp
                        middle.icon?.let { name ->
                            gh.iconView.setImageResource(iconResource(
                                gh.iconView.context,
                                hour,
                                name
                            ))
                        }
                        setTempText(gh, tempForecast, celsius)
                    }
                }
            }
            1 -> {
                val forecastHolder = holder as ForecastViewHolder
                forecastHolder.currentItem = item

                forecastHolder.itemView.setOnClickListener { view ->
                    onForecastClick(this, position, view)
                }

                // All six slots start invisible, which keeps their width. Only slots that receive
                // an entry are made visible again, and a second entry in the same slot overwrites
                // the first.
                setForecastVisibility(forecastHolder, View.INVISIBLE)

                item.forecasts?.let { flist ->
                    for (f in flist) {
                        var temp = f.temp

                        // bindHourSlot prints the number as given, so the conversion happens here.
                        // Headers convert inside setTempText instead.
                        if (!celsius) {
                            temp = TemperatureFormatter.toFahrenheit(f.temp)
                        }
                        bindHourSlot(forecastHolder, temp, zonedTime(f, timeZone).hour, f)
                    }
                }
            }
            3 -> {
                // Cached for onRefreshClick and for the loading or idle switch.
                lastUpdateViewHolder = holder as LastUpdateViewHolder
                lastUpdateViewHolder?.lastUpdateView?.setRefreshIconClickListener(null)
                lastUpdateViewHolder?.lastUpdateView?.setRefreshIconClickListener { view ->
                    onRefreshClick(this, view)
                }
                // A rebind during a refresh must keep the spinner instead of resetting to the old
                // time.
                if (!isRefreshing) {
                    updateLastUpdateView(lastUpdateViewHolder!!, lastUpdated)
                } else {
                    showLoading(lastUpdateViewHolder!!)
                }
            }

        }

    }

    /**
     * Takes the row shown under the holder's header out of the list and stores it as that header's
     * child. indexOf matches by identity, since ListItem keeps default equals.
     */
    fun expandGroup(holder: GroupViewHolder, item: ListItem) {
        synchronized(LOCK) {
            val index = items.indexOf(holder.item)

            // Does nothing when the next item is not a forecast row, so a repeated tap cannot
            // remove the spacer or footer.
            if (items.size > index + 1) {
                if (items[index + 1].type == 1) {
                    item.child = items.removeAt(index + 1)
                    notifyItemRangeRemoved(index + 1, 1)
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Wraps expandItem in LOCK for taps on a forecast row.
     */
    fun expandItemLocked(item: ListItem, index: Int) {
        synchronized(LOCK) { expandItem(item, index) }
    }

    /**
     * Same move as expandGroup, but with the header's index given. Unsynchronized, so callers hold
     * a lock: LOCK through expandItemLocked, or the adapter monitor in selectGroup.
     */
    fun expandItem(item: ListItem, index: Int) {
        if (items.size > index + 1) {
            if (items[index + 1].type == 1) {
                item.child = items.removeAt(index + 1)
                this.notifyItemRangeRemoved(index + 1, 1)
                this.notifyItemChanged(index)
            }
        }
    }

    /**
     * One list entry. text is the weekday label for headers and rows and null for the spacer and
     * footer. forecasts is set only for rows.
     */
    class ListItem(
        val type: Int,
        val text: String?
    ) {
        constructor(type: Int, text: String, forecasts: List<DayForecast>) : this(type, text) {
            this.forecasts = forecasts
        }

        var forecasts: List<DayForecast>? = null
            private set
        // Forecast row of this day while it is not shown in the list
        var child: ListItem? = null
    }

    /**
     * The four views of one time slot in a forecast row.
     */
    data class ChildViews(
        val tempView: TextView,
        val hourView: TextView,
        val iconView: ImageView,
        val forecastView: LinearLayout
    )

    /**
     * Label hour of a slot. Example: 8 → 7, 14 → 13, 23 → 22. The ranges must match
     * childViewsForHour so the label fits the slot it is drawn in.
     */
    fun hourSlot(hour: Int): Int {
        return when {
            hour < 9 -> 7
            hour in 9..11 -> 10
            hour in 12..14 -> 13
            hour in 15..17 -> 16
            hour in 18..20 -> 19
            else -> 22
        }
    }

    /**
     * Clears the refreshing flag and rebinds the last item, the footer, which then shows idle with
     * lastUpdated. An empty list has no footer to rebind.
     */
    fun refreshFooter() {
        if (items.size < 1) {
            return
        }

        isRefreshing = false
        notifyItemChanged(items.size - 1)
    }

    @Synchronized
    fun selectGroup(groupViewHolder: GroupViewHolder, item: ListItem) {
        // Stops before the footer. The row check needs items[i - 1] to be its header, which the
        // list order guarantees because a row never comes first.
        val endIndex = items.size - 2

        if (endIndex >= 0) {
            for (i in 0..endIndex) {
                if (items[i].type == 1) {
                    // Close any forecast row that is currently shown
                    expandItem(items[i - 1], i - 1)
                }
                if (i == endIndex) {
                    break
                }
            }
        }

        // Computed after the closing pass, so the header's new position is used.
        val index = items.indexOf(groupViewHolder.item) + 1

        item.child?.let {
            items.add(index, it)
        }

        item.child = null

        // Notifies the insertion even when no child was stored.
        notifyItemRangeInserted(index, 1)
        notifyItemChanged(index)
    }

    /**
     * Picks the slot views by hour using the same ranges as hourSlot, so slot n shows hours from
     * one band.
     */
    fun childViewsForHour(holder: ForecastViewHolder, hour: Int): ChildViews =
            when {
                hour < 9 -> ChildViews(holder.temp1, holder.hour1, holder.icon1, holder.forecast1)
                hour in 9..11 -> ChildViews(holder.temp2, holder.hour2, holder.icon2, holder.forecast2)
                hour in 12..14 -> ChildViews(holder.temp3, holder.hour3, holder.icon3, holder.forecast3)
                hour in 15..17 -> ChildViews(holder.temp4, holder.hour4, holder.icon4, holder.forecast4)
                hour in 18..20 -> ChildViews(holder.temp5, holder.hour5, holder.icon5, holder.forecast5)
                else -> ChildViews(holder.temp6, holder.hour6, holder.icon6, holder.forecast6)
            }

    fun hideGroupIcons(holder: GroupViewHolder) {
        holder.iconView.visibility = View.INVISIBLE
        holder.tempView.visibility = View.INVISIBLE
    }

    fun showGroupIcons(holder: GroupViewHolder) {
        holder.iconView.visibility = View.VISIBLE
        holder.tempView.visibility = View.VISIBLE
    }

    fun setForecastVisibility(holder: ForecastViewHolder, visibility: Int) {
        holder.forecast1.visibility = visibility
        holder.forecast2.visibility = visibility
        holder.forecast3.visibility = visibility
        holder.forecast4.visibility = visibility
        holder.forecast5.visibility = visibility
        holder.forecast6.visibility = visibility
    }

    /**
     * 0x00B0 is the degree sign. Example: 21 in Celsius mode gives "21°". In Fahrenheit mode the
     * value is converted first.
     */
    fun setTempText(holder: GroupViewHolder, temp: Int, celsius: Boolean) {
        val degrees = 0x00B0.toChar()

        if (celsius) {
            holder.tempView.text = String.format(Locale.getDefault(), "%d%s", temp, degrees)
        } else {
            holder.tempView.text = String.format(Locale.getDefault(), "%d%s",
                    TemperatureFormatter.toFahrenheit(temp), degrees)
        }
    }

    /**
     * Only stores the value. The footer shows it on its next bind, for example through
     * refreshFooter.
     */
    fun setLastUpdated(time: Long) {
        lastUpdated = time
    }

    /**
     * Only stores the flag, which the next footer bind reads.
     */
    fun setRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
    }

    /**
     * The hour label shows the slot hour, so 14:00 reads as 13, while the icon uses the real hour.
     */
    fun bindHourSlot(holder: ForecastViewHolder, temp: Int, hour: Int, forecast: DayForecast) {
        val slot = childViewsForHour(holder, hour)
        val degrees = 0x00B0.toChar()

        slot.tempView.text = String.format(Locale.getDefault(), "%s%s", temp.toString(), degrees)

        val context = slot.hourView.context

        val hourText = TimeMath.formatTimeForWeather(
            DateFormat.is24HourFormat(context),
            hourSlot(hour))

        slot.hourView.text = hourText

        forecast.icon?.let { icon ->
            slot.iconView.setImageResource(iconResource(
                slot.iconView.context,
                hour, icon))
        }

        slot.forecastView.visibility = View.VISIBLE
    }

    /**
     * Switches the footer out of loading and shows the given time.
     */
    fun updateLastUpdateView(holder: LastUpdateViewHolder, time: Long) {
        holder.lastUpdateView.showIdle()
        holder.lastUpdateView.updateLastUpdate(time)
    }

    fun showLoading(holder: LastUpdateViewHolder) {
        holder.lastUpdateView.showLoading()
    }

    class GroupViewHolder(
        private val binding: GroupBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on every bind. expandGroup and selectGroup use it to find this header's current
         * position.
         */
        var item: ListItem? = null
        val tempView: TextView = binding.tempGroup
        val dayView: TextView = binding.dayGroup
        val iconView: ImageView = binding.iconGroup
    }

    /**
     * Slot n in each group of views matches band n of childViewsForHour.
     */
    class ForecastViewHolder(
        private val binding: ForecastBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val temp1: TextView = binding.temp1
        val temp2: TextView = binding.temp2
        val temp3: TextView = binding.temp3
        val temp4: TextView = binding.temp4
        val temp5: TextView = binding.temp5
        val temp6: TextView = binding.temp6

        val hour1: TextView = binding.hour1
        val hour2: TextView = binding.hour2
        val hour3: TextView = binding.hour3
        val hour4: TextView = binding.hour4
        val hour5: TextView = binding.hour5
        val hour6: TextView = binding.hour6

        val icon1: ImageView = binding.icon1
        val icon2: ImageView = binding.icon2
        val icon3: ImageView = binding.icon3
        val icon4: ImageView = binding.icon4
        val icon5: ImageView = binding.icon5
        val icon6: ImageView = binding.icon6

        val forecast1: LinearLayout = binding.forecast1
        val forecast2: LinearLayout = binding.forecast2
        val forecast3: LinearLayout = binding.forecast3
        val forecast4: LinearLayout = binding.forecast4
        val forecast5: LinearLayout = binding.forecast5
        val forecast6: LinearLayout = binding.forecast6

        /**
         * Set on bind and not read anywhere in this adapter.
         */
        var currentItem: ListItem? = null
    }

    /**
     * Holds the footer view that onRefreshClick and refreshFooter switch between loading and idle.
     */
    class LastUpdateViewHolder(
        private val binding: LastUpdateBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val lastUpdateView: LastUpdateView = binding.weatherLastUpdateView
    }

    class SpacerViewHolder(
        private val binding: SpacerBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
