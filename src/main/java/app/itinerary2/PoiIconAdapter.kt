/*
 * Lists the selectable POI icons for one location in a RecyclerView. setIcons replaces the whole
 * list and redraws every row. Each row shows its icon and label tinted white and marks whether the
 * icon is selected. A tap reports the icon to the view model together with the location id.
 */
package app.itinerary2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PoiIconItemBinding
import com.bumptech.glide.signature.ObjectKey
import app.util.IconItem
import com.bumptech.glide.Glide

/**
 * Shows the selectable POI icons as list items.
 *
 * Uses [PoiIconItemBinding] for displaying each icon.
 *
 * @property viewModel Reference to the [ItineraryMapViewModel] for handling POI icon selection
 */
class PoiIconAdapter(
	private val viewModel: ItineraryMapViewModel,
	private val locationId: Long,
	private val dailyLocationId: Long
) :
		RecyclerView.Adapter<PoiIconAdapter.PoiIconViewHolder>() {
	/**
	 * Only setIcons changes this list, so the item count and the bound rows stay in step.
	 */
	private val icons = arrayListOf<IconItem.PoiIconItem>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiIconViewHolder {
		val poiIconItem =
			PoiIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return PoiIconViewHolder(poiIconItem)
	}

	override fun getItemCount() = icons.size

	override fun onBindViewHolder(holder: PoiIconViewHolder, position: Int) {
		icons[position].let { holder.bind(it) }
	}

	fun setIcons(newPoiIcons: List<IconItem.PoiIconItem>) {
		icons.clear()
		icons.addAll(newPoiIcons)
		// A full refresh fits here because the list is replaced wholesale and no differences are
		// computed.
		notifyDataSetChanged()
	}

	inner class PoiIconViewHolder(val binding: PoiIconItemBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(poiIcon: IconItem.PoiIconItem) {
			binding.run {
				val context = root.context
				val color = ContextCompat.getColor(context, android.R.color.white)
				icon.setColorFilter(color)
				label.setTextColor(color)
				Glide.with(context)
					.load(poiIcon.localPath).signature(ObjectKey(dailyLocationId))
					.into(icon)
				label.text = poiIcon.label
				selected.visibility = if (poiIcon.isSelected) View.VISIBLE else View.GONE
				root.setOnClickListener { viewModel.onPoiIconSelected(locationId, poiIcon) }
			}
		}
	}
}
