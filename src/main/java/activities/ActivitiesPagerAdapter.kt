/*
 * Pages through days with ViewPager2, creating one DayItemsFragment for each page position. The
 * page count is the number of entries in itemsMap. The values in the map are never handed to the
 * fragments, so only the map's size matters here.
 */
package activities

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.FragmentActivity
import ui.day.DayItemsFragment

class ActivitiesPagerAdapter(
    activity: FragmentActivity,
    private val itemsMap: MutableMap<Any, Any> = mutableMapOf(),
) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment = DayItemsFragment.newInstance(position)

    /**
     * Replaces the whole map and redraws every page.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: Map<out Any, Any>) {
        itemsMap.clear()
        itemsMap.putAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemsMap.size
}
