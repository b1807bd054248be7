/*
 * Shows TabItem labels as text tabs, using each item's state as its view type: 0 inflates the
 * selected-tab layout and 1 the normal one. setSelectedPosition and updateItems rewrite states and
 * refresh the whole list. onBindViewHolder also records the position of a bound selected item. A
 * click only publishes its position on selectionSubject; the adapter changes no selection by
 * itself.
 */
package app.tabs

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.resources2.PositionIds
import app.resources2.ResourceIdsSecondary

/**
 * Every read of items uses !!, so the list must be non-null before the adapter is asked for counts
 * or bindings.
 */
class TabAdapter(
        private var items: List<TabItem>?,
        private val containerWidth: Int,
        private val mContext: Context
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView as TextView
    }

    inner class SelectedTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView as TextView
    }

    /**
     * Emits the position of a tab when it is clicked.
     */
    val selectionSubject: io.reactivex.subjects.PublishSubject<Int> = io.reactivex.subjects.PublishSubject.create()

    private var selectedPosition = 0

    private var previousPosition = 0

    /**
     * The first tab gets left padding of half the width left over after its text, and the last tab
     * gets the same on the right, so an end tab can sit centred in containerWidth. For example,
     * containerWidth 1080 and text 200 px give 440 px. With a single item, the position 0 branch
     * matches first, so only the left side is widened.
     */
    private fun applyPadding(position: Int, v: TextView) {
        val bounds = Rect()
        val paint: Paint = v.paint
        val text = v.text.toString()
        paint.getTextBounds(text, 0, text.length, bounds)
        val textWidth = paint.measureText(text).toInt()

        val paddingR = mContext.resources.getDimension(PositionIds.tabItemPadding).toInt()
        val paddingL = mContext.resources.getDimension(PositionIds.tabItemPadding).toInt()
        when (position) {
            0 -> {
                v.setPadding((containerWidth - textWidth) / 2, 0, paddingR, 0)
            }
            itemCount - 1 -> {
                v.setPadding(paddingL, 0, (containerWidth - textWidth) / 2, 0)
            }
            else -> {
                v.setPadding(paddingL, 0, paddingR, 0)
            }
        }
    }

    /**
     * Only the new and previous items change state; all others keep theirs. Both indexes must be
     * valid. For example, going from 0 to 2 sets item 2 to 0 and item 0 to 1.
     */
    fun setSelectedPosition(position: Int) {
        if (position != selectedPosition) {
            Logger.d(TabAdapter::class.java, "Changing current active item to:$position")
            previousPosition = selectedPosition
            selectedPosition = position
            items!![selectedPosition].state = 0
            items!![previousPosition].state = 1
            notifyDataSetChanged()
        }
    }

    /**
     * Marks the current selected index in the new list before swapping it in, so newItems needs
     * more than selectedPosition entries. The other new items keep the states they arrive with.
     */
    fun updateItems(newItems: List<TabItem>) {
        newItems[selectedPosition].state = 0
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items!!.size

    override fun getItemViewType(position: Int): Int {
        return items!![position].state
    }

    /**
     * The label and click use the holder's bindingAdapterPosition, but applyPadding gets position.
     * Binding a type 0 holder also sets selectedPosition to that index, keeping it in step with
     * the item states.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pos = holder.bindingAdapterPosition
        val text = items!![pos].label
        var v: TextView? = null

        when (holder.itemViewType) {
            0 -> {
                selectedPosition = pos
                v =  (holder as SelectedTabViewHolder).textView
            }
            1 ->{
                v = (holder as TabViewHolder).textView
            }
        }


        v!!.text = text

        applyPadding(position, v)

        holder.itemView.setOnClickListener {
            onTabClick(pos, it)
        }
    }

    private fun onTabClick(position: Int, view: View) {
        selectionSubject.onNext(position)
    }


    /**
     * View types other than 0 and 1 fall back to the normal tab layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v =
                        LayoutInflater.from(parent.context)
                                .inflate(ResourceIdsSecondary.selectedTabItemLayout, parent, false)
                SelectedTabViewHolder(v)
            }
            1 -> {
                val v =
                        LayoutInflater.from(parent.context)
                                .inflate(ResourceIdsSecondary.tabItemLayout, parent, false)
                TabViewHolder(v)
            }
            else -> {
                val v =
                        LayoutInflater.from(parent.context)
                                .inflate(ResourceIdsSecondary.tabItemLayout, parent, false)
                TabViewHolder(v)
            }
        }
    }
}
