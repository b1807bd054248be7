/*
 * A ListAdapter of Hotel tiles built entirely in code. Each FrameLayout stacks a full-size
 * background image, a centred overlay image and a bottom label. Binding sets the label, loads both
 * image URLs through Coil's singleton loader, and makes a tap log in through the LoginViewModel
 * with the hotel's operator code, reference code and type. HotelDiff lets list updates rebind only
 * the tiles that changed.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.travel.Hotel
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

class HotelGroupAdapter(private val viewModel: LoginViewModel) :
    ListAdapter<Hotel, HotelGroupAdapter.HotelHolder>(HotelDiff) {

    class HotelHolder(val root: FrameLayout) : RecyclerView.ViewHolder(root) {
        /**
         * Views are created and added once per holder, in init, and are reused on every bind.
         */
        val background = ImageView(root.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val overlay = ImageView(root.context).apply { adjustViewBounds = true }
        val label = TextView(root.context)

        init {
            root.addView(background, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(overlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            root.addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }

        fun load(image: ImageView, url: String) {
            // Enqueues an asynchronous request that draws the loaded image into the given view.
            SingletonImageLoader.get(image.context).enqueue(ImageRequest.Builder(image.context).data(url).target(image).build())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotelHolder =
        HotelHolder(FrameLayout(parent.context).apply {
            // Full width, height wrapping the stacked views.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: HotelHolder, position: Int) {
        val hotel = getItem(position)
        holder.label.text = hotel.label
        holder.load(holder.background, hotel.backgroundImage)
        holder.load(holder.overlay, hotel.overlayImage)
        // The listener is replaced on each bind, so it always captures the hotel now at this
        // position.
        holder.root.setOnClickListener { viewModel.loginWithOperator(hotel.operatorCode, hotel.referenceCode, hotel.type) }
    }

    private object HotelDiff : DiffUtil.ItemCallback<Hotel>() {
        /**
         * Two entries are the same hotel when both operatorCode and referenceCode match;
         * areContentsTheSame then decides whether to rebind.
         */
        override fun areItemsTheSame(oldItem: Hotel, newItem: Hotel) =
            oldItem.operatorCode == newItem.operatorCode && oldItem.referenceCode == newItem.referenceCode

        override fun areContentsTheSame(oldItem: Hotel, newItem: Hotel) = oldItem == newItem
    }
}
