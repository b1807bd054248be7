/*
 * Shows messages and date separators in a RecyclerView. setMessages replaces every row, stores a
 * flight id and rebinds the whole list. Each row's class, and for messages its type, picks a view
 * type, and the view type picks the layout. Message rows are styled by direction, get an action
 * button that opens flight details or a URL, and show their time parsed from the ISO date. The
 * view holder is an inner class, so it reads the adapter's current rows directly.
 */
package app.itinerary.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.db.entity.MessageType
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.databinding.ItemMessageDateSeparatorBinding
import galsatia.pgs.com.galsatia.databinding.ItemMessageElementBinding
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.utils.TimeMath
import app.widget.setLinkedText

private typealias MessageItem = MessageListItem.MessageItem
private typealias Separator = MessageListItem.Separator

class MessagesAdapter() : RecyclerView.Adapter<MessagesAdapter.MessageViewHolder>() {
    companion object {
        /**
         * These are view type codes; onCreateViewHolder gives SEPARATOR_ITEM the separator layout
         * and every other code the message layout.
         */
        private const val MESSAGE_ITEM_UNKNOWN = 0
        private const val MESSAGE_ITEM_SENT = 1
        private const val MESSAGE_ITEM_RECEIVED = 2
        private const val MESSAGE_ITEM_NOTIFICATION = 3
        private const val SEPARATOR_ITEM = 4
    }

    /**
     * Backing rows, cleared and refilled only by setMessages and read by position from both the
     * adapter and the view holder.
     */
    private val items = ArrayList<MessageListItem>()

    /**
     * Stays null until the first setMessages call and is non-null after it, which lets items with
     * their own flightId show the flight button.
     */
    private var flightId: Long? = null

    /**
     * A null or unlisted message type maps to MESSAGE_ITEM_UNKNOWN, which still uses the message
     * layout and gets the non-sent styling.
     */
    override fun getItemViewType(position: Int) =
        when (val item = items[position]) {
            is MessageItem -> when (item.type) {
                MessageType.SENT -> MESSAGE_ITEM_SENT
                MessageType.RECEIVED -> MESSAGE_ITEM_RECEIVED
                MessageType.NOTIFICATION -> MESSAGE_ITEM_NOTIFICATION
                else -> MESSAGE_ITEM_UNKNOWN
            }
            is Separator -> SEPARATOR_ITEM
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            if (viewType == SEPARATOR_ITEM)
                ItemMessageDateSeparatorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            else ItemMessageElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    private fun bindMessageItem(item: MessageItem, messageBinding: ItemMessageElementBinding, itemType: Int) {
        val res = messageBinding.root.resources
        // Sent messages take the side margin on the left, so the card sits to the right, and use
        // the left card color. Every other type mirrors this. Both branches set all four margins
        // and the color because a recycled view keeps the previous row's settings.
        if (itemType == MESSAGE_ITEM_SENT)
            messageBinding.root.also {
                (it.layoutParams as MarginLayoutParams).setMargins(
                    res.getDimensionPixelSize(R.dimen.message_side_margin),
                    0,
                    0,
                    res.getDimensionPixelSize(R.dimen.message_bottom_margin)
                )
                it.setCardBackgroundColor(ContextCompat.getColor(it.context, R.color.message_card_left))
            }
        else
            messageBinding.root.also {
                (it.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    0,
                    res.getDimensionPixelSize(R.dimen.message_side_margin),
                    res.getDimensionPixelSize(R.dimen.message_bottom_margin)
                )
                it.setCardBackgroundColor(ContextCompat.getColor(it.context, R.color.message_card_right))
            }

        val context = messageBinding.root.context
        // A flight link takes priority over a URL: an item with flightId 7 and a url opens flight
        // details. Each branch sets visibility so a recycled view never shows a stale button.
        if (flightId != null && item.flightId != null)
            messageBinding.messageButton.apply {
                setOnClickListener { openFlightDetails(item.flightId, context!!) }
                isVisible = true
            }
        else if (!item.url.isNullOrBlank())
            messageBinding.messageButton.apply {
                setOnClickListener { openUrl(context!!, item.url!!) }
                isVisible = true
            }
        else messageBinding.messageButton.isGone = true

        // The text is cleared first so a recycled view does not keep old text when this item has
        // none.
        messageBinding.messageText.text = null
        item.text?.let { messageBinding.messageText.setLinkedText(it) }

        // The ISO date is parsed back to a date-time and shown as a medium time, while separators
        // show the full date instead.
        messageBinding.messageTime.text = TimeMath.printMediumTime(TimeMath.dateISOToDateTime(item.dateISO))
    }

    /**
     * Replaces all rows and forces a full rebind, and the given flightId applies to the whole new
     * list.
     */
    fun setMessages(messagingItems: List<MessageListItem>, flightId: Long) {
        this.flightId = flightId
        items.clear()
        items.addAll(messagingItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // The view type is recomputed from the item so that the message binding knows whether to
        // use the sent styling.
        holder.bind(position, getItemViewType(position))
    }

    private fun openFlightDetails(flightId: Long, context: Context) {
        // With a side pane the flights list is opened instead of the details screen
        if (context.resources.getBoolean(R.bool.has_side_pane))
            FlightsActivity.startFlights(context)
        else FlightDetailsActivity.IntentFactory.startFlightDetails(context, flightId)
    }

    override fun getItemCount() = items.size

    /**
     * The holder casts its binding according to the item at the position, which only works because
     * onCreateViewHolder chose the layout from the view type of that same item.
     */
    inner class MessageViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, itemType: Int) {
            when (val item = items[position]) {
                is MessageItem -> bindMessageItem(item, binding as ItemMessageElementBinding, itemType)
                is Separator -> (binding as ItemMessageDateSeparatorBinding).dateText.text =
                    TimeMath.printFullDate(TimeMath.dateISOToDateTime(item.dateISO))
            }
        }
    }
}
