/*
 * Builds a settings list for a RecyclerView and reports the user's choices to the caller.
 * setSettings flattens a SettingsData into a fixed sequence of rows: a title, a sort-by-distance
 * header, one radio row per location, and a length-unit row. Each row's viewType chooses both the
 * layout inflated in onCreateViewHolder and the branch taken in ViewHolder.bind. Location and unit
 * clicks are forwarded through OnSettingsItemClickListener, and unit clicks also restyle the two
 * unit buttons at once.
 */
package galsatia.features.poilist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.PoiListDefaultBinding
import databinding.PoiListSettingsItemBinding
import databinding.PoiListSettingsLengthUnitBinding
import databinding.PoiListSortDistanceBinding
import databinding.PoiListTitleBinding
import app.itinerary2.LocationData
import app.itinerary2.SettingsData
import app.resources2.ColorIds
import app.util.DistanceUnit

class PoiListAdapter(
    private val onSettingsItemClickListener: OnSettingsItemClickListener
) : RecyclerView.Adapter<PoiListAdapter.ViewHolder>() {

    /**
     * Holds rows in display order and is rebuilt wholesale by setSettings; it stays empty, with a
     * count of zero, until setSettings is first called.
     */
    private val items: MutableList<SettingsItem> =
        ArrayList()

    /**
     * Receives the user's selections; the adapter itself keeps no selection state beyond what the
     * last setSettings supplied.
     */
    interface OnSettingsItemClickListener {
        fun onLocationSelected(locationId: Long)
        fun onDistanceUnitSelected(distanceUnit: DistanceUnit)
    }

    /**
     * Each subclass carries the view-type constant, so getItemViewType only has to read it and
     * onCreateViewHolder switches on the same values.
     */
    sealed class SettingsItem(val viewType: Int) {
        data object Title : SettingsItem(VIEW_TYPE_TITLE)
        data object SortDistance : SettingsItem(VIEW_TYPE_SORT_DISTANCE)
        data class LocationItem(
            val location: LocationData,
            val isChecked: Boolean
        ) : SettingsItem(VIEW_TYPE_LOCATION)

        data class LengthUnit(val selectedDistanceUnit: DistanceUnit) :
            SettingsItem(VIEW_TYPE_LENGTH_UNIT)
    }

    /**
     * With two locations the list becomes Title, SortDistance, Location, Location, LengthUnit, so
     * location rows sit at positions 2 and 3 and the unit row is always last.
     */
    fun setSettings(settingsData: SettingsData) {
        items.clear()
        items.add(SettingsItem.Title)
        items.add(SettingsItem.SortDistance)
        // A row is checked only when its id equals selectedLocationId; if no location matches, no
        // row is checked.
        items += settingsData.locations.map {
            SettingsItem.LocationItem(
                location = it,
                isChecked = settingsData.selectedLocationId == it.id
            )
        }
        items += SettingsItem.LengthUnit(settingsData.selectedDistanceUnit)
        // Every row may have changed, so the whole list is redrawn rather than individual
        // positions.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bind can reach the adapter's listener and its unit-styling helpers.
     */
    inner class ViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingsItem) {
            // Title and SortDistance rows take their content from their layouts, so binding has
            // nothing to set for them.
            when (item) {
                is SettingsItem.LocationItem -> {
                    (binding as PoiListSettingsItemBinding).locationRadioButton.run {
                        text = item.location.name
                        isChecked = item.isChecked
                        // The listener is assigned on every bind because a recycled holder may be
                        // showing a different location.
                        setOnClickListener {
                            onSettingsItemClickListener.onLocationSelected(item.location.id)
                        }
                    }
                }

                is SettingsItem.LengthUnit -> {
                    (binding as PoiListSettingsLengthUnitBinding).run {
                        applyDistanceUnit(this, item.selectedDistanceUnit)
                        // The buttons are restyled before the listener is told, so the highlight
                        // changes without waiting for a new setSettings call.
                        poiListSettingsKm.setOnClickListener {
                            applyDistanceUnit(this, DistanceUnit.KILOMETERS)
                            onSettingsItemClickListener.onDistanceUnitSelected(DistanceUnit.KILOMETERS)
                        }
                        poiListSettingsMiles.setOnClickListener {
                            applyDistanceUnit(this, DistanceUnit.MILES)
                            onSettingsItemClickListener.onDistanceUnitSelected(DistanceUnit.MILES)
                        }
                    }
                }

                else -> { /* no-op */
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * An unrecognised view type falls back to the default layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = when (viewType) {
            VIEW_TYPE_TITLE -> PoiListTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_SORT_DISTANCE -> PoiListSortDistanceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_LOCATION -> PoiListSettingsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            VIEW_TYPE_LENGTH_UNIT -> PoiListSettingsLengthUnitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            else -> PoiListDefaultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        }
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Active and inactive buttons swap colours: active has an accent background with onAccent
     * text, inactive the reverse.
     */
    private fun styleUnitButton(button: Button, isActive: Boolean) = with(button) {
        setBackgroundColor(getColor(
            context, if (isActive)
                ColorIds.accent
            else ColorIds.onAccent
        ))
        setTextColor(getColor(
            context, if (isActive)
                ColorIds.onAccent
            else ColorIds.accent
        ))
    }

    /**
     * Exactly one of the two buttons is styled active, matching the given unit.
     */
    private fun applyDistanceUnit(binding: PoiListSettingsLengthUnitBinding, unit: DistanceUnit) {
        when (unit) {
            DistanceUnit.KILOMETERS -> {
                styleUnitButton(binding.poiListSettingsKm, true)
                styleUnitButton(binding.poiListSettingsMiles, false)
            }
            DistanceUnit.MILES -> {
                styleUnitButton(binding.poiListSettingsKm, false)
                styleUnitButton(binding.poiListSettingsMiles, true)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_SORT_DISTANCE = 2
        private const val VIEW_TYPE_LOCATION = 3
        private const val VIEW_TYPE_LENGTH_UNIT = 4
    }

}
