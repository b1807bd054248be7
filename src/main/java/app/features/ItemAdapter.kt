/*
 * Shows a fixed list of items as rows, each with a title and an image loaded from its URL. The
 * list is given once in the constructor, and rows are inflated from the item layout and filled in
 * bind.
 */
package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import app.map2.ItemData
import com.bumptech.glide.Glide

class ItemAdapter(val items: List<ItemData>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemAdapter.ItemViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemAdapter.ItemViewHolder, index: Int) {
        holder.bind(items[index])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ItemViewHolder(private val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemData) {
            binding.title.text = item.title
            // Loading into the same image view cancels the request of the item previously bound
            // there, so a recycled row shows the right picture.
            Glide.with(itemView)
                .load(item.imageUrl)
                .into(binding.image)
        }
    }
}
