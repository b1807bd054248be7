/*
 * Shows point-of-interest icons in a list and routes taps on them to the map view model. Callers
 * replace the whole list through updatePoiIcons or submitItems, which also store the id used as
 * the Glide cache signature. Static items show a bundled drawable and resource label and act by
 * their negative id; POI items load an image from a local path and either open the tracks dialog
 * or toggle their selection.
 */
package maps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itinerary5.Poi
import app.map.MapViewModel
import app.util.IconItem
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import databinding.PoiIconItemBinding

class PoiIconAdapter(
    private val viewModel: MapViewModel,
    private val itineraryId: Long,
) : RecyclerView.Adapter<PoiIconAdapter.PoiIconViewHolder>() {
    /**
     * Used only as the Glide signature, so a new value makes the next bind reload every POI image
     * instead of reusing a cached one.
     */
    private var selectedId: Long = 0
    private val poiIcons = mutableListOf<IconItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiIconViewHolder {
        val binding =
            PoiIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PoiIconViewHolder(binding)
    }

    override fun getItemCount() = poiIcons.size

    override fun onBindViewHolder(holder: PoiIconViewHolder, position: Int) {
        holder.bind(poiIcons[position])
    }

    /**
     * Replaces the contents rather than the list reference, then rebinds every row, since no
     * per-item diff is computed.
     */
    fun updatePoiIcons(newPoiIcons: List<IconItem>, selectedId: Long) {
        this.poiIcons.clear()
        this.poiIcons.addAll(newPoiIcons)
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    inner class PoiIconViewHolder(private val binding: PoiIconItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(poiIcon: IconItem) = with(binding) {
            val context = root.context
            val isStaticItem = poiIcon is IconItem.StaticIconItem

            // Load the correct icon depending on the type of IconItem
            if (isStaticItem) {
                ivIcon.setImageResource(poiIcon.iconResId)
            } else if (poiIcon is IconItem.PoiIconItem) {
                Glide
                    .with(context)
                    .load(poiIcon.localPath)
                    .signature(ObjectKey(selectedId))
                    .into(binding.ivIcon)
            }

            // Set the label depending on the type of IconItem
            tvLabel.text = when (poiIcon) {
                is IconItem.StaticIconItem -> context.getString(poiIcon.labelResId)
                is IconItem.PoiIconItem -> poiIcon.label
            }

            // The dot follows each item's own flag, not selectedId.
            viewCheckedDot.visibility = if (poiIcon.isSelected) View.VISIBLE else View.GONE

            root.setOnClickListener { view ->
                // Dispatch the click according to the item's type
                onPoiIconClick(poiIcon, view)
            }
        }



        private fun onPoiIconClick(poiIcon: IconItem, view: View) {
            when (poiIcon) {
                is IconItem.StaticIconItem -> {
                    // Only ids -5 to -2 trigger an action; any other static id is ignored. Each
                    // action is scoped to the adapter's itineraryId.
                    when (poiIcon.id) {
                        -5 -> {
                            viewModel.loadFromPoiId(itineraryId)
                        }
                        -4 -> {
                            viewModel.loadRouteItems(itineraryId)
                        }

                        -3 -> {
                            viewModel.loadOnboardingState()
                        }

                        -2 -> {
                            viewModel.syncAllPoisState()
                        }
                    }
                }

                is IconItem.PoiIconItem -> {
                    when(poiIcon.type) {
                        // Tracks and routes open a dialog listing them; every other POI type just
                        // toggles its selection within this itinerary.
                        Poi.PoiType.TRACK, Poi.PoiType.ROUTE -> viewModel.showAllTracksDialog(poiIcon.id, poiIcon.type)
                        else -> viewModel.togglePoiSelection(itineraryId, poiIcon.id)
                    }

                }
            }
        }
    }

    /**
     * Passes itineraryId as the selectedId argument, so that value becomes the Glide signature.
     */
    fun submitItems(items: List<IconItem>, itineraryId: Long) = updatePoiIcons(items, itineraryId)
}
