/*
 * Keeps its own copy of the pictures and binds each to a full-size ImageView page that Glide
 * loads. The scale type is fixed once, at construction. setPictures replaces the list and rebinds
 * everything. getPicture maps a page position back to its picture.
 */
package rr

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryPicture
import com.bumptech.glide.Glide

/**
 * The gallery pager's pages, one picture each; fitCenter shows the whole picture, centerCrop fills
 * the page.
 */
class ImageAdapter(private val fitCenter: Boolean) : RecyclerView.Adapter<ImageAdapter.PictureViewHolder>() {

    private val pictures = ArrayList<GalleryPicture>()

    fun setPictures(list: List<GalleryPicture>) {
        pictures.clear()
        pictures.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getPicture(position: Int): GalleryPicture = pictures[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder =
        PictureViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = if (fitCenter) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        })

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        // No Glide transform is applied here, so the ImageView's scale type alone decides between
        // fitting and cropping.
        Glide.with(holder.imageView).load(pictures[position].source).into(holder.imageView)
    }

    override fun getItemCount() = pictures.size

    class PictureViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
