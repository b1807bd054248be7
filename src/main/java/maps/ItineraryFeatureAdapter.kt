/*
 * Turns a nested itinerary into a fixed list of feature images ending in a "See all" entry, the
 * only clickable item, which asks the view model to request the whole nested itinerary. In limited
 * mode every item except the last gets view type 1 and is tinted when bound.
 */
package maps

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.map2.Feature
import app.map2.NestedItinerary
import app.model.Requestable
import app.resources2.ColorIds
import app.resources2.DrawableIds
import com.bumptech.glide.Glide
import databinding.FeatureItemBinding

// Shows the visible features of a nested itinerary, followed by a "See all" item when it has any features
open class ItineraryFeatureAdapter(private val viewModel: Requestable, private val nestedItinerary: NestedItinerary, private val limited:Boolean = false) :
    RecyclerView.Adapter<ItineraryFeatureAdapter.FeatureViewHolder>() {

    /**
     * Computed once at construction, so later changes to the itinerary are not shown. The check
     * counts all features, not only visible ones: with 3 features of which none is visible, the
     * list holds just "See all".
     */
    private val items: List<Feature> = run {
        val features = nestedItinerary.features
        val featureList = features.filter { it.visible }

        if (features.isNotEmpty()) {
            featureList + Feature("See all", "See all", true)
        } else {
            featureList
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val binding = FeatureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A non-empty list always ends with "See all", so limited mode tints only real features;
        // the separate view type also keeps tinted views out of the untinted recycling pool.
        return if(limited && position != items.size -1){
            1
        }
        else{
            0
        }
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(items[position], getItemViewType(position))
    }

    inner class FeatureViewHolder(private val binding: FeatureItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(feature: Feature, itemViewType: Int) = binding.root.run {
            if(itemViewType == 1){
                val color = context.getColor(ColorIds.featureTint)
                imageTintList = ColorStateList.valueOf(color)
            }
            // The entry is recognised by its title alone, not by its position.
            if(feature.title == "See all") {
                Glide.with(this)
                    .load(DrawableIds.seeAll)
                    .into(binding.ivFeature)

                setOnClickListener {
                    viewModel.request(nestedItinerary.nestedItineraryId)
                }
                setOnTouchListener { v, event ->
                    // Keep the parent from intercepting the gesture without consuming the event
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
            } else {
                // A recycled holder may have last shown "See all", so its listeners are cleared
                // before a regular feature is shown.
                setOnClickListener(null)
                isClickable = false
                setOnTouchListener(null)
                // The feature title is passed to Glide as the image source.
                Glide.with(this)
                    .load(feature.title)
                    .into(binding.ivFeature)
            }
        }
    }
}
