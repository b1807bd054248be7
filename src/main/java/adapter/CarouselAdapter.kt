/*
 * Shows the CarouselItinerary entries of a mixed list by delegating to one LogoListAdapter built
 * on the same filtered list. Its view holders are wrapped so they fit this adapter's type.
 */
package adapter

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.carousel.CarouselItinerary
import buttons.LogoListAdapter

class CarouselAdapter(items: List<Any>) : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

    /**
     * Keeps only the CarouselItinerary entries, so positions, the item count and the wrapped
     * adapter all refer to the filtered list; for example, [itinerary, "x", itinerary] leaves two
     * items.
     */
    val items = items.filterIsInstance<CarouselItinerary>()

    private val logoAdapter = LogoListAdapter(this.items)

    class ViewHolder(val logoHolder: LogoListAdapter.LogoViewHolder) : RecyclerView.ViewHolder(logoHolder.itemView) {
        // Passes the wrapped holder's shared-element pairs through for screen transitions.
        fun getTransitionPairs(context: Context): Array<Pair<View, String>> = logoHolder.getTransitionPairs(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(logoAdapter.onCreateViewHolder(parent, viewType))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.logoHolder.bindItem(items[position])

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()
}
