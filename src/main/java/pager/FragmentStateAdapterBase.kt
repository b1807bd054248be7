/*
 * Maps the getItem/getCount adapter style onto FragmentStateAdapter. The two pairs of methods
 * forward to each other, so a subclass must override getItem and getCount.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class FragmentStateAdapterBase(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    open fun getItem(position: Int): Fragment = createFragment(position)

    open fun getCount(): Int = itemCount

    override fun getItemCount(): Int = getCount()

    override fun createFragment(position: Int): Fragment = getItem(position)
}
