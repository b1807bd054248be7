package adapter

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.carousel.CarouselItinerary
import buttons.LogoListAdapter

class CarouselAdapter(val items: List<Any>) : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

    private val logoAdapter = LogoListAdapter(items.filterIsInstance<CarouselItinerary>())

    class ViewHolder(val logoHolder: LogoListAdapter.LogoViewHolder) : RecyclerView.ViewHolder(logoHolder.itemView) {
        fun getTransitionPairs(context: Context): Array<Pair<View, String>> = logoHolder.getTransitionPairs(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(logoAdapter.onCreateViewHolder(parent, viewType))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.logoHolder.bindItem(items[position] as CarouselItinerary)

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()
}
