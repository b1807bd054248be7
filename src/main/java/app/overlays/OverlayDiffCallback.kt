/*
 * Compares old and new overlay lists for DiffUtil: items match when id() is equal, and contents
 * match by equals. A changed item's payload is the new Overlay, which sends OverlayAdapter down
 * its payload bind path to update the existing fragment.
 */
package app.overlays

import androidx.recyclerview.widget.DiffUtil
import bs.Overlay

class OverlayDiffCallback(private val oldList: List<Overlay>, private val newList: List<Overlay>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id() == newList[newItemPosition].id()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Overlay {
        return newList[newItemPosition]
    }
}
