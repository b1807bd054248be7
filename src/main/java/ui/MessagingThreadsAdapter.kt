/*
 * Keeps its own list of threads, filtered from any incoming list, and binds them into the
 * platform's two-line list item. Each bind rewrites both texts and the click listener, so a
 * recycled row shows no data from its previous thread.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.viewmodel.ItineraryViewModel
import app.travel.MessagingThread

/**
 * One row per itinerary's message thread: its title, last message and unread count. Tapping a row
 * selects that itinerary's thread.
 */
class MessagingThreadsAdapter(private val viewModel: ItineraryViewModel) :
    RecyclerView.Adapter<MessagingThreadsAdapter.ThreadViewHolder>() {

    private val threads = ArrayList<MessagingThread>()

    /**
     * Items that are not MessagingThread are dropped, and the whole list redraws because nothing
     * is diffed.
     */
    fun submitList(list: List<*>) {
        threads.clear()
        threads.addAll(list.filterIsInstance<MessagingThread>())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder =
        ThreadViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        val thread = threads[position]
        // The count is appended only when it is positive. For a title "Rome", 3 unread gives "Rome
        // (3)" and 0 gives "Rome".
        holder.title.text = if (thread.unreadCount > 0) "${thread.title} (${thread.unreadCount})" else thread.title
        holder.text.text = thread.text
        holder.itemView.setOnClickListener { viewModel.selectItinerary(thread.itineraryId, thread.title) }
    }

    override fun getItemCount() = threads.size

    class ThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val text: TextView = view.findViewById(android.R.id.text2)
    }
}
