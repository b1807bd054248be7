/*
 * Shows the POIs for a location as RecyclerView rows, and setPois swaps in a new list and redraws
 * everything. Each row binds a title, an optional description, an icon and a distance string
 * already formatted for the unit. Taps are passed to the view model.
 */
package app.itinerary2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PoiListItemBinding
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.Glide

class PoiListAdapter(private val viewModel: ItineraryMapViewModel, private val locationId: Long) :
		RecyclerView.Adapter<PoiListAdapter.PoiViewHolder>() {
	private val pois = arrayListOf<PoiListItem>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
		val poiBinding =
			PoiListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return PoiViewHolder(poiBinding)
	}

	override fun getItemCount() = pois.size

	override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
		pois[position].let { holder.bind(it) }
	}

	fun setPois(poiList: List<PoiListItem>) {
		pois.clear()
		pois.addAll(poiList)
		notifyDataSetChanged()
	}

	inner class PoiViewHolder(val binding: PoiListItemBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(poi: PoiListItem) {
			binding.run {
				title.text = poi.title
				description.text = poi.description
				description.visibility =
					if (poi.description.isBlank()) View.GONE else View.VISIBLE
				Glide.with(itemView)
					.load(poi.iconPath).signature(ObjectKey(locationId))
					.into(icon)
				distance.text = poi.distanceBasedOnUnit
			}
			itemView.setOnClickListener {
				viewModel.onPoiItemClicked(poi)
			}
		}
	}
}
