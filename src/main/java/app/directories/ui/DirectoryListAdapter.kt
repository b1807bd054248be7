/*
 * Lists directory items as rows with a title and an arrow that marks expandable ones. Tapping a
 * row asks the list view model to load that directory's buttons. setDirectories copies the given
 * items into the adapter's own list and redraws all rows, so later changes to the caller's list
 * are not seen.
 */
package app.directories.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.directory.DirectoryListViewModel
import databinding.ItemDirectoryListItemBinding
import model.DirectoryItem

class DirectoryListAdapter(private val viewModel: DirectoryListViewModel) :
    RecyclerView.Adapter<DirectoryListAdapter.DirectoryItemHolder>() {

    lateinit var binding: ItemDirectoryListItemBinding
    private val directories = mutableListOf<DirectoryItem>()

    inner class DirectoryItemHolder(val binding: ItemDirectoryListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun onItemClicked(item: DirectoryItem, view: View) {
            viewModel.loadDirectoryButtons(item)
        }

        fun bind(item: DirectoryItem) {
            binding.apply {
                directoryItemTitle.text = item.title
                // The arrow appears only for non-leaf items that are also expandable.
                directoryItemHasChildrenArrow.visibility =
                    if (item.isLeaf) View.GONE else if (item.isExpandable) View.VISIBLE else View.GONE
            }
            itemView.setOnClickListener {
                onItemClicked(item, it)
            }
        }
    }

    override fun onBindViewHolder(
        holder: DirectoryItemHolder,
        position: Int
    ) {
        holder.bind(directories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryItemHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding = ItemDirectoryListItemBinding.inflate(layoutInflater, parent, false)
        return DirectoryItemHolder(binding)
    }

    override fun getItemCount(): Int = directories.size

    /**
     * Replaces rather than appends: the old rows are cleared first, and an empty list leaves the
     * adapter with no rows.
     */
    fun setDirectories(directories: List<DirectoryItem>) {
        this.directories.clear()
        this.directories.addAll(directories)
        notifyDataSetChanged()
    }
}
