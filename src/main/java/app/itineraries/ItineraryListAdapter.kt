/*
 * Backs a list of rows that are dividers, text buttons with optional icons, or itineraries. The
 * starting rows depend on showButtons, and init may put an optional top action first. updateState,
 * or its alias submit, drops all previous itinerary rows. It then adds or removes the
 * add-itinerary button to match the user's permission, inserts the new itineraries after that
 * button or after the first divider, and refreshes the list. getView builds a fresh view for each
 * row from its kind, and dividers are reported as disabled.
 */
package app.itineraries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.viewbinding.ViewBinding
import databinding.ButtonItemBinding
import databinding.DividerItemBinding
import databinding.ItineraryItemBinding
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.ResourceIdsPrimary2
import util.formatTitle
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItinerariesState
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey

class ItineraryListAdapter(context: Context, showButtons: Boolean) : BaseAdapter() {

    /**
     * type holds a resource id, and for a Button it is the text id. That is how updateState finds
     * the add-itinerary button, and getItemId returns it, so every itinerary row shares one id.
     */
    sealed class Row(val type: Int) {

        data object Divider : Row(ResourceIdsPrimary2.divider)

        data class Button(val textResId: Int, val imageResId: Int? = null) : Row(textResId)

        data class Itinerary(val itineraryModel: ItineraryKey) : Row(ResourceIdsPrimary2.itinerary)
    }

    /**
     * With showButtons, the list holds only four footer buttons and no divider. If updateState
     * then adds the add-itinerary button, indexOfFirst returns -1 and the button goes to index 0,
     * with itineraries from index 1. If it does not add the button, both lookups return -1 and
     * itineraries go to index 0.
     */
    val rows: MutableList<Row> = if (showButtons) {
        mutableListOf(
            Row.Button(ResourceIdsPrimary2.firstFooterAction),
            Row.Button(ResourceIdsPrimary2.secondFooterAction),
            Row.Button(ResourceIdsPrimary2.thirdFooterAction),
            Row.Button(ResourceIdsPrimary2.lastFooterAction)
        )
    } else {
        // Ten rows: the first divider is at index 2 and the add-itinerary button at index 3, so
        // itineraries start at index 4, just before the section footer.
        mutableListOf(
            Row.Button(ResourceIdsPrimary2.firstHeaderAction, DrawableIds.firstHeaderActionIcon),
            Row.Button(ResourceIdsPrimary2.secondHeaderAction, DrawableIds.secondHeaderActionIcon),
            Row.Divider,
            Row.Button(ResourceIdsPrimary2.addItinerary, DrawableIds.addItineraryIcon),
            Row.Button(ResourceIdsPrimary2.itinerarySectionFooter),
            Row.Divider,
            Row.Button(ResourceIdsPrimary2.firstFooterAction),
            Row.Button(ResourceIdsPrimary2.secondFooterAction),
            Row.Button(ResourceIdsPrimary2.thirdFooterAction),
            Row.Button(ResourceIdsPrimary2.lastFooterAction)
        )
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // The optional action is added only when its string resource is not blank, and it goes
        // before the footer buttons.
        if (showButtons && context.getString(ResourceIdsPrimary2.optionalTopAction).isNotBlank()) {
            rows.add(0, Row.Button(ResourceIdsPrimary2.optionalTopAction, DrawableIds.optionalTopActionIcon))
        }
    }

    override fun getItem(position: Int): Row {
        return rows[position]
    }

    fun updateState(state: ItinerariesState) {
        // Clearing the old itinerary rows first means repeated calls replace the list rather than
        // adding duplicates.
        rows.removeAll { row -> row is Row.Itinerary }

        val existingAddItineraryButtonRow =
            rows.firstOrNull { row -> row.type == ResourceIdsPrimary2.addItinerary }
        // Example without showButtons: if the user may not manage itineraries, the button at index
        // 3 is removed, the first-divider fallback gives index 2, and itineraries start at index
        // 3.
        if (existingAddItineraryButtonRow != null && !state.userCanManageItineraries) {
            rows.remove(existingAddItineraryButtonRow)
        } else if (existingAddItineraryButtonRow == null && state.userCanManageItineraries) {
            val indexOfDivider = rows.indexOfFirst { row -> row is Row.Divider }
            rows.add(indexOfDivider + 1, Row.Button(ResourceIdsPrimary2.addItinerary, DrawableIds.addItineraryIcon))
        }

        // Itineraries follow the add-itinerary button, or the first divider when that button is absent
        val indexToInsert =
            rows.indexOfFirst { row -> row.type == ResourceIdsPrimary2.addItinerary }.takeIf { indexA -> indexA != -1 }
                ?: rows.indexOfFirst { row -> row is Row.Divider }
        rows.addAll(
            indexToInsert + 1,
            state.itineraries.map { itinerary -> Row.Itinerary(itinerary) }
        )

        // The list view redraws only after this call.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return rows.size
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).type.toLong()
    }

    /**
     * convertView is not reused, so every call inflates a new binding.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = getItem(position)
        val binding: ViewBinding

        when (row) {
            Row.Divider -> binding = DividerItemBinding.inflate(inflater, parent, false)
            is Row.Itinerary -> {
                val itineraryBinding = ItineraryItemBinding.inflate(inflater, parent, false)
                binding = itineraryBinding
                itineraryBinding.title.text = formatTitle(row.itineraryModel.title)
                // Downloaded itineraries get a highlighted background only when isNavigation is
                // non-null. Itineraries still to download get the downloadable text colour and a
                // visible download icon.
                when (row.itineraryModel) {
                    is ItineraryKey.DownloadedItinerary -> {
                        if (row.itineraryModel.isNavigation != null) {
                            itineraryBinding.background.setBackgroundColor(
                                itineraryBinding.root.context.getColor(
                                    ColorIds.highlightedItineraryBackground
                                )
                            )
                        }
                    }
                    is ItineraryKey.ItineraryToDownload -> {
                        itineraryBinding.title.setTextColor(
                            itineraryBinding.root.context.getColor(
                                ColorIds.downloadableItineraryText
                            )
                        )
                        itineraryBinding.drawerItemDownload.visibility = View.VISIBLE
                    }
                }
            }
            is Row.Button -> {
                val buttonBinding = ButtonItemBinding.inflate(inflater, parent, false)
                binding = buttonBinding
                buttonBinding.title.setText(row.textResId)
                // A button without an image hides the icon view, so no empty icon slot is shown.
                if (row.imageResId != null) {
                    buttonBinding.icon.setImageResource(row.imageResId)
                } else {
                    buttonBinding.icon.visibility = View.GONE
                }
            }
        }

        return binding.root
    }

    override fun isEnabled(position: Int): Boolean {
        // Divider is a data object, so this equality check matches only divider rows and makes
        // them non-clickable.
        return getItem(position) != Row.Divider
    }

    /**
     * Alias of updateState that returns its Unit result.
     */
    fun submit(state: ItinerariesState) = updateState(state)
}
