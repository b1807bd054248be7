/*
 * Turns a list of directory entries into pager pages, picking a fragment type from each entry's
 * header, content and leaf flags.
 */
package app.directories.ui

import androidx.fragment.app.Fragment
import app.di2.BaseActivity
import model.DirectoryListEntry
import pager.FragmentStateAdapterBase
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBottomSheetFragment
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryFragment
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryVideoFragment

class DirectoryPagerAdapter(fa: BaseActivity, list: MutableList<DirectoryListEntry> = ArrayList()) :
    FragmentStateAdapterBase(fa) {
    /**
     * The constructor's list is kept by reference, not copied, so setItems clears and refills the
     * caller's list too.
     */
    private val items = list

    override fun getItemCount(): Int = items.size
    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        // Any header entry gets a video page. A content entry that is not a header and is a leaf
        // gets the bottom sheet page. All other entries get the plain directory page.
        return when {
            !item.isHeader && !item.isContent -> DirectoryFragment.newInstance()
            !item.isHeader && item.isContent -> if (item.isLeaf) DirectoryBottomSheetFragment.newInstance() else DirectoryFragment.newInstance()
            else -> DirectoryVideoFragment.newInstance()
        }
    }

    fun setItems(items: List<DirectoryListEntry>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
