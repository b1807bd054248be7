/*
 * Feeds the ViewPager2 gallery one DailyFragment per DayItem, in list order, each built with the
 * same hideDays flag.
 */
package galsatia.features.daily.view

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.itinerary.day.DayItem

class DailyPagerAdapter(
    activity: FragmentActivity,
    private val dailyViewModels: List<DayItem>,
    private val hideDays: Boolean
) : FragmentStateAdapter(activity) {

    override fun getItemCount() =
        dailyViewModels.size

    override fun createFragment(position: Int) =
        DailyFragment.newInstance(dailyViewModels[position], hideDays)

    /**
     * Throws for a position outside the list; setShareLabel passes the gallery's current item.
     */
    fun getViewModel(position: Int) =
        dailyViewModels[position]

}
