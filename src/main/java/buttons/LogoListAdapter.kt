/*
 * Shows a list of itineraries as cards, each with a title, a logo, a darkened background image and
 * a countdown for itineraries that have not started. getTransitionPairs gives the card's views
 * paired with transition names for a shared-element animation. Item ids are simply the row
 * positions.
 */
package buttons

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.carousel.CarouselItinerary
import app.widget.alphaToColor
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.target
import coil3.SingletonImageLoader
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.databinding.ItemLogoBinding

class LogoListAdapter(val list: List<CarouselItinerary>) : RecyclerView.Adapter<LogoListAdapter.LogoViewHolder>() {
    inner class LogoViewHolder(val binding: ItemLogoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: CarouselItinerary) {
            binding.title.text = item.itinerary.displayName(item.friendlyName)

            // The elvis branch runs only when the path is null, because the let block ends with
            // enqueue, which returns a non-null handle. Clearing the drawable then keeps a
            // recycled card from showing another itinerary's logo.
            item.logoPath?.let {
                with(binding.itemLogoImage) {
                    val imageLoader = SingletonImageLoader.get(context)
                    val requestBuilder = ImageRequest.Builder(context).data(it).target(this)
                    // Hardware bitmaps are turned off, so Coil decodes this image into a normal
                    // software bitmap.
                    requestBuilder.allowHardware(false)
                    imageLoader.enqueue(requestBuilder.build())
                }
            } ?: binding.itemLogoImage.setImageDrawable(null)

            item.backgroundPath?.let {
                with(binding.itemBackgroundImage) {
                    val imageLoader = SingletonImageLoader.get(context)
                    val requestBuilder = ImageRequest.Builder(context).data(it).target(this)
                    requestBuilder.allowHardware(false)
                    imageLoader.enqueue(requestBuilder.build())
                }
            } ?: binding.itemBackgroundImage.setImageDrawable(null)

            // The filter is applied on every bind, even when there is no background path.
            binding.itemBackgroundImage.setColorFilter(
                alphaToColor(item.photoDarkening),
            )

            // The countdown is hidden once the itinerary has started; before that it is shown and
            // given the itinerary to count down to.
            if (item.itinerary.hasStarted()) {
                binding.itemTimer.visibility = View.GONE
            } else {
                binding.itemTimer.visibility = View.VISIBLE
                binding.itemTimer.setItinerary(item.itinerary)
            }
        }

        /**
         * Uses android.util.Pair, the type ActivityOptions.makeSceneTransitionAnimation takes for
         * shared elements. Each name is read from a string resource.
         */
        fun getTransitionPairs(context: Context): Array<Pair<View, String>> =
            arrayOf(
                Pair(binding.itemBackgroundImage, context.getString(R.string.transition_background)),
                Pair(binding.cover, context.getString(R.string.transition_cover)),
                Pair(binding.itemLogoImage, context.getString(R.string.transition_logo)),
                Pair(binding.title, context.getString(R.string.transition_title)),
            )
    }

    fun bindHolder(holder: LogoViewHolder, position: Int) {
        holder.bindItem(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogoViewHolder =
        LogoViewHolder(ItemLogoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = list.size

    /**
     * An id equals its row position, so ids only identify items while the list order stays the
     * same.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: LogoViewHolder, position: Int) = bindHolder(holder, position)
}
