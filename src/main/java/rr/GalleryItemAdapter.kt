/*
 * Keeps its own list of pictures and binds each to a plain ImageView that Glide loads and
 * centre-crops, forwarding taps to the view model. Each cell's height is a third of the parent's
 * width.
 */
package rr

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryPicture
import app.screens.ScreenViewModel
import com.bumptech.glide.Glide

/**
 * The gallery grid's square thumbnails; tapping one selects that picture.
 */
class GalleryItemAdapter(private val viewModel: ScreenViewModel) :
    RecyclerView.Adapter<GalleryItemAdapter.ThumbnailViewHolder>() {

    private val pictures = ArrayList<GalleryPicture>()

    /**
     * Entries that are not GalleryPicture are dropped silently; notifyDataSetChanged rebinds every
     * row, since no diff is computed.
     */
    fun submitList(list: List<Any>) {
        pictures.clear()
        pictures.addAll(list.filterIsInstance<GalleryPicture>())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        // An unmeasured parent has width 0, so the height falls back to WRAP_CONTENT; a 1080 px
        // wide parent gives 360 px cells.
        val size = parent.width / COLUMNS
        return ThumbnailViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val picture = pictures[position]
        Glide.with(holder.imageView).load(picture.source).centerCrop().into(holder.imageView)
        // The listener is set on each bind, so a recycled view reports the picture now bound to
        // it.
        holder.imageView.setOnClickListener { viewModel.onPictureSelected(picture) }
    }

    override fun getItemCount() = pictures.size

    class ThumbnailViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    companion object {
        const val COLUMNS = 3
    }
}
