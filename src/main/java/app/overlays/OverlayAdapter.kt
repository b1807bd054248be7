/*
 * Feeds a ViewPager2 one OverlayFragment per Overlay, using each Overlay's id() as the stable item
 * id. updateOverlays replaces the list and dispatches DiffUtil changes. When a change carries a
 * payload, the live fragment is updated in place instead of being recreated.
 */
package app.overlays

import androidx.recyclerview.widget.DiffUtil
import bs.Overlay
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.fragment.app.FragmentActivity

class OverlayAdapter(private val activity: FragmentActivity, private val overlays : MutableList<Overlay> = mutableListOf()) : FragmentStateAdapter(activity){

    override fun getItemCount(): Int {
        return overlays.size
    }

    override fun createFragment(position: Int): OverlayFragment {
        return OverlayFragment.newInstance(this.overlays[position])
    }

    /**
     * Needed because item ids are overridden: FragmentStateAdapter uses this to decide which saved
     * fragments still belong to a current item.
     */
    override fun containsItem(itemId: Long): Boolean {
        return overlays.any { it.id() == itemId }
    }

    override fun getItemId(position: Int): Long {
        return overlays[position].id()
    }

    /**
     * Matches on overlayId(), not id(), and returns -1 when no overlay matches.
     */
    fun indexOfOverlayId(overlayId: Int): Int = overlays.indexOfFirst { it.overlayId() == overlayId }

    fun getOverlay(index: Int): Overlay? = overlays.getOrNull(index)

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // FragmentStateAdapter tags its fragments "f" plus the item id, so this finds the live
            // fragment; if none is attached, the normal bind runs instead.
            val fragment = activity.supportFragmentManager.findFragmentByTag("f${holder.itemId}") as? OverlayFragment
            fragment?.updateOverlay(overlays[position]) ?: super.onBindViewHolder(holder, position, payloads)
        } else super.onBindViewHolder(holder, position, payloads)
    }

    fun updateOverlays(newOverlays: List<Overlay>) {
        // The diff must be computed before clear(), since the callback's oldList is this same list
        // object.
        val result = DiffUtil.calculateDiff(OverlayDiffCallback(overlays, newOverlays))
        overlays.clear()
        overlays.addAll(newOverlays)
        result.dispatchUpdatesTo(this)
    }
}
