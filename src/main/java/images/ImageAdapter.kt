/*
 * Feeds Image2 items to a RecyclerView. Each holder is a bare ImageView that fills its parent and
 * center-crops its image, and binding hands the item's path to Glide. Submitted lists are diffed
 * by id for identity and by data-class equality for content. An item keeping its id but getting a
 * new path is therefore rebound in place rather than removed and inserted.
 */
package images

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Shows a nested itinerary's images, one page-wide ImageView each, loaded from their local paths.
 */
class ImageAdapter : ListAdapter<Image2, ImageAdapter.ImageViewHolder>(DIFF) {

    class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageViewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    )

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        Glide.with(holder.imageView).load(getItem(position).path).into(holder.imageView)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Image2>() {
            override fun areItemsTheSame(oldItem: Image2, newItem: Image2) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Image2, newItem: Image2) = oldItem == newItem
        }
    }
}
