/*
 * Shows one directory entry as a list whose first row is the entry's text and whose other rows are
 * its child directories. setData stores the entry and redraws everything. getItemCount,
 * getItemViewType and onBindViewHolder all read that one stored entry, so row 0 goes to bindText
 * and row N to child N-1. Tapping a child row passes it to the view model's openDirectory.
 */
package app.directories.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.directory.DirectoryViewModel
import app.widget.setLinkedText
import databinding.ItemDirectoryListItemBinding
import databinding.ItemDirectoryTextBinding
import model.DirectoryItem
import model.DirectoryListEntry

class DirectoryHeaderAdapter(val vm: DirectoryViewModel) :
    RecyclerView.Adapter<DirectoryHeaderAdapter.DirectoryHeaderHolder>() {

    lateinit var textBinding: ItemDirectoryTextBinding
    lateinit var listBinding: ItemDirectoryListItemBinding
    private var data: DirectoryListEntry? = null

    inner class DirectoryHeaderHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {


        fun onItemClicked(item: DirectoryItem, view: View) {
            vm.openDirectory(item)
        }

        /**
         * Does nothing until an entry is set. An empty text hides the description instead of
         * leaving a blank line.
         */
        fun bindText(entry: DirectoryListEntry?) {
            entry?.let {
                (binding as ItemDirectoryTextBinding).apply {
                    if (entry.text.isEmpty()) directoryItemTextDescription.visibility =
                        View.GONE else {
                        directoryItemTextDescription.visibility = View.VISIBLE
                        directoryItemTextDescription.setLinkedText(entry.text)
                    }
                }
            }
        }

        fun bindItem(item: DirectoryItem?) {
            item?.let {
                (binding as ItemDirectoryListItemBinding).apply {
                    directoryItemTitle.text = item.title
                    // The arrow shows only for items that are not leaves and are expandable; every
                    // other combination hides it.
                    directoryItemHasChildrenArrow.visibility =
                        if (item.isLeaf) View.GONE else if (item.isExpandable) View.VISIBLE else View.GONE
                }
                itemView.setOnClickListener {
                    onItemClicked(item, it)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: DirectoryHeaderHolder,
        position: Int
    ) {
        if (position == 0) {
            holder.bindText(data)
        } else {
            // Row 0 is the header, so child rows are shifted by one: with three children, position
            // 2 binds children[1].
            val item = (data as? DirectoryItem)?.children?.get(position - 1)
            holder.bindItem(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder inflates its binding from this type, which is what makes the casts in
        // bindText and bindItem match.
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryHeaderHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            textBinding = ItemDirectoryTextBinding.inflate(layoutInflater, parent, false)
            return DirectoryHeaderHolder(textBinding)
        } else {
            listBinding = ItemDirectoryListItemBinding.inflate(layoutInflater, parent, false)
            return DirectoryHeaderHolder(listBinding)
        }
    }

    fun setData(data: DirectoryListEntry) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An entry that is not a DirectoryItem, or has no children, still gives one row for the
        // text header. With nothing set, that row binds to null and stays empty.
        val size = (data as? DirectoryItem)?.children?.size ?: 0
        return 1 + size
    }

}
