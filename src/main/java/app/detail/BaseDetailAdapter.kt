/*
 * Feeds a ViewPager2 with one fragment per detail item, picking a web page, PDF or text-and-image
 * fragment from each item's flags. Every child fragment's listener forwards to the single
 * clickListener held here, which is read when the event fires, so a listener set after pages exist
 * still receives events. Item ids pack a generation counter above the position, and setItems bumps
 * it so the pager treats every old page as gone and rebuilds them.
 */
package app.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.map2.MapItem

abstract class BaseDetailAdapter(
    activity: androidx.fragment.app.FragmentActivity,
    items: List<MapItem>
) : androidx.viewpager2.adapter.FragmentStateAdapter(activity) {

    private var clickListener: ((View) -> Unit)? = null

    /**
     * Bumped by setItems and stored in the upper 32 bits of every item id.
     */
    private var generation = 0L

    /**
     * Each element is cast, so a MapItem of any other subtype throws ClassCastException at
     * construction.
     */
    internal var items: List<MapItem.PoiDetailItem> = items.map { it as MapItem.PoiDetailItem }

    override fun createFragment(position: Int): Fragment {

        val item = items[position]

        val fragment: Fragment

        // A description takes precedence: an item with both a URL and a description falls through
        // to the last branch.
        if (item.hasWebpageUrl && !item.hasDescription) {
            val webViewFragment = WebViewFragment()
            fragment = webViewFragment
            webViewFragment.setClickListener { view ->
                clickListener?.invoke(view)
            }
            fragment.arguments = Bundle().apply {
                putString("WEBPAGE_URL_KEY", item.webpageUrl)
            }
        } else if (item.isPdf && !item.hasDescription) {
            val detailFragment = PoiDetailPdfFragment()
            fragment = detailFragment
            detailFragment.setLoadListener { view ->
                clickListener?.invoke(view)
            }
            fragment.arguments = Bundle().apply {
                putString("FILE_URL_KEY", item.dbAsset?.path)
            }
        } else {
            val detailFragment = PoiDetailFragment()
            fragment = detailFragment
            detailFragment.setScrollListener { view ->
                clickListener?.invoke(view)
            }
            fragment.arguments = Bundle().apply {
                if (item.hasDbAssetFile) {
                    item.dbAsset?.path?.let { putString("IMAGE_PATH_KEY", it) }
                }
                item.description?.let { putString("DESCRIPTION_KEY", it) }
            }
        }

        return fragment
    }

    fun setClickListener(listener: ((View) -> Unit)?) {
        clickListener = listener
    }

    fun getItems(): List<MapItem.PoiDetailItem> {
        return items
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<MapItem.PoiDetailItem>) {
        this.items = items
        generation++
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Example: generation 2 and position 5 give 8589934597.
        return (generation shl 32) + position
    }

    override fun containsItem(itemId: Long): Boolean {
        // For 8589934597 the upper half is 2 and the lower half is 5, so the id is kept only while
        // generation is 2 and at least six items exist.
        return (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < items.size
    }

    /**
     * Both overloads erase to setItems(List) on the JVM, so this one needs a distinct JVM name; it
     * casts each element and then delegates.
     */
    @JvmName("setMapItems") fun setItems(list: List<MapItem>) = setItems(list.map { it as MapItem.PoiDetailItem })
}
