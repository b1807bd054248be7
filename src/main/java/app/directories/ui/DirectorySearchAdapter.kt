/*
 * Shows search results, each with its title and body cut down to an excerpt around the first word
 * matching the view model's criteria, with the matches highlighted by TextHighlighter.
 * setDirectories replaces the results and clearResults empties them, and both redraw all rows.
 * Tapping a result posts that item to the view model.
 */
package app.directories.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.directory.ItinerarySearchViewModel
import databinding.ItemDirectorySearchItemBinding
import model.DirectoryItem

class DirectorySearchAdapter(private val viewModel: ItinerarySearchViewModel) :
    RecyclerView.Adapter<DirectorySearchAdapter.SearchResultHolder>() {

    lateinit var binding: ItemDirectorySearchItemBinding
    private val results = mutableListOf<DirectoryItem>()
    private var titleSpans = mutableMapOf<Int, List<Pair<Int, kotlin.Int>>>()
    private var bodySpans = mutableMapOf<Int, List<Pair<Int, kotlin.Int>>>()
    inner class SearchResultHolder(val binding: ItemDirectorySearchItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(position: Int) {
            val item = results[position]
            binding.apply {
                // The title is held to one line; the body below keeps TextHighlighter's default of
                // two.
                TextHighlighter()
                    .withTextView(directorySearchItemTitle)
                    .withCriteria(viewModel.criteria)
                    .withMaxLines(1)
                    .setText(item.title)
                // Line breaks become spaces and runs of spaces collapse to one, so
                // TextHighlighter's split on single spaces gets no empty words between words; for
                // example "a\r\n\nb" becomes "a b".
                var text = item.text.replace('\n', ' ')
                text = text.replace('\r', ' ')
                // This is a loop because one replace pass turns three spaces into two.
                while (text.contains("  ")) {
                    text = text.replace("  ", " ")
                }

                TextHighlighter()
                    .withTextView(directorySearchItemBody)
                    .withCriteria(viewModel.criteria)
                    .setText(text)
            }
            // The listener is set again on each bind, so a recycled row always posts the item it
            // now shows.
            itemView.setOnClickListener {
                onItemClicked(item, it)
            }
        }
        private fun onItemClicked(item: DirectoryItem, view: View) {
            viewModel.postItem(item)
        }
    }

    override fun onBindViewHolder(
        holder: SearchResultHolder,
        position: Int
    ) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding = ItemDirectorySearchItemBinding.inflate(layoutInflater, parent, false)
        return SearchResultHolder(binding)
    }

    fun setDirectories(directories: List<DirectoryItem>) {
        titleSpans.clear()
        bodySpans.clear()
        this.results.clear()
        this.results.addAll(directories)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = results.size

    fun clearResults() {
        titleSpans.clear()
        bodySpans.clear()
        this.results.clear()
        notifyDataSetChanged()
    }
}
