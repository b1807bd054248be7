/*
 * Pages through location items, making one nested itinerary fragment per item and passing each
 * fragment's scroll callback to a single listener. setItems bumps a generation counter that is
 * packed into every item id, so ids issued for an older list stop matching containsItem.
 */
package app.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.map2.MapItem
import app.di2.BaseActivity
import pager.FragmentStateAdapterBase

class ItineraryPagerAdapter(
    activity: BaseActivity, list: List<MapItem>
) : FragmentStateAdapterBase(activity) {

    /**
     * Every element must be a MapItem.LocationItem, because any other subtype makes the cast
     * throw.
     */
    internal var items = list.map { it as MapItem.LocationItem }

    var itemClickListener: ((View) -> Unit)? = null

    private var generation = 0L

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        return NestedItineraryFragment().apply {
            setScrollListener {
                // The listener is read when the callback fires, so one set after the fragment was
                // created still receives it.
                itemClickListener?.invoke(it)
            }
            setArguments(Bundle().also { it.putParcelable("NESTED_ITINERARY_ARGS", item) })
        }
    }

    fun setItems(list: List<MapItem>) {
        this.items = list.map { it as MapItem.LocationItem }
        generation++
        notifyDataSetChanged()
    }

    fun getItems(): List<MapItem.LocationItem> = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The generation goes in the high 32 bits and the position in the low 32 bits, so
        // generation 2 and position 3 give 8589934595.
        return (generation shl 32) + position
    }

    override fun containsItem(itemId: Long): Boolean {
        return (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < items.size
    }

    @JvmName("setItemClickListenerFn") fun setItemClickListener(listener: (View) -> Unit) { itemClickListener = listener }
}
