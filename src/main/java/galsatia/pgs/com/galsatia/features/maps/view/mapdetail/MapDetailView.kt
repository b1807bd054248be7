/*
 * A FrameLayout that holds a bottom sheet with a pager showing details of map items, backed by
 * three adapters: itineraries (nesting), plain points of interest, and tracks or routes.
 * setNestingItems and setItems fill or refresh these adapters. showItem picks a Mode from the
 * item's type and calls selectItem, which puts the matching adapter on the pager, jumps to the
 * item and sets the name, button, arrows and peek height. Items must be set before showItem is
 * called, or selectItem finds no adapter and returns null. Arrow and button clicks pass the items
 * of the current mode's adapter to caller callbacks, and visibleFlow reports this view's
 * visibility.
 */
package galsatia.pgs.com.galsatia.features.maps.view.mapdetail

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.detail.BaseDetailAdapter
import app.detail.ItineraryPagerAdapter
import app.detail.PoiDetailAdapter
import app.detail.RouteDetailAdapter
import app.itinerary5.Poi
import app.map2.MapItem
import navigation.ArrowDirection
import galsatia.pgs.com.galsatia.R

import app.di2.BaseActivity

import databinding.MapDetailBinding

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import galsatia.pgs.com.galsatia.components.GalleryView

/**
 * A view used for different types of items. Has different types of adapters and handles them
 * when changing items.
 */
class MapDetailView@JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the detail layout becomes the child of this
     * FrameLayout.
     */
    private val binding = MapDetailBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Height of the whole display in pixels, not of this view; selectItem scales it to get the
     * sheet's peek height.
     */
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Each adapter is null until its first set call, which creates it; later calls only replace
     * its items.
     */
    private var nestingAdapter: ItineraryPagerAdapter? = null
    private var poiAdapter: PoiDetailAdapter? = null
    private var trackAdapter: RouteDetailAdapter? = null

    /**
     * Last view reported by an adapter click listener; setupScroll resizes and scrolls it, and
     * falls back to the view with id map_detail_text_scrollable while this is null.
     */
    private var currentView: View? = null

    /**
     * Starts as None until showItem runs; selectItem and navigate treat None like Nesting, but the
     * detail button does nothing in None.
     */
    private var mode: Mode = Mode.None

    /**
     * Seeded from the visibility at construction time and kept up to date by onVisibilityChanged.
     */
    private val visibleState = MutableStateFlow(visibility == VISIBLE)
    val visibleFlow: StateFlow<Boolean> = visibleState

    /**
     * Makes the scrollable content fit under the icon: its height becomes the pager's visible
     * height minus the icon's visible height; if both an icon and a gallery exist, the gallery's
     * rectangle overwrites the icon's.
     */
    private fun setupScroll(shouldScrollToTop: Boolean = false) {
        (currentView ?: findViewById<View>(R.id.map_detail_text_scrollable))?.let {
            val fullHeight = Rect()
            binding.mapDetailPager.getLocalVisibleRect(fullHeight)
            it.getLocalVisibleRect(Rect())

            val iconHeight = Rect()
            val icon = findViewById<ImageView>(R.id.map_detail_icon)
            val galleryIcon = findViewById<GalleryView>(R.id.map_detail_image_gallery)
            icon?.getLocalVisibleRect(iconHeight)
            galleryIcon?.getLocalVisibleRect(iconHeight)

            // Example: pager visible height 1200 px and icon 300 px gives bottom = top + 900.
            if (it.bottom != it.top + (fullHeight.height() - iconHeight.height()))
                it.bottom = it.top + (fullHeight.height() - iconHeight.height())

            if (shouldScrollToTop) {
                // PDFView is paged, so it jumps to the first page instead of being scrolled.
                if (it is PDFView) it.jumpTo(0)
                else it.scrollTo(0, 0)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes; only changes to this
        // view itself update the flow.
        if (changedView == this) visibleState.value = getVisibility() == View.VISIBLE
    }

    /**
     * Navigate to the next or previous item and trigger the [doOnArrowClick] callback
     */
    fun navigate(direction: ArrowDirection, doOnArrowClick: (MapItem, ArrowDirection, Long?) -> Unit) {
        // Nesting and None both read from nestingAdapter here.
        val items = when (mode) {
            is Mode.Poi -> poiAdapter?.items
            is Mode.Track -> trackAdapter?.items
            else -> nestingAdapter?.items
        }

        items?.let {
            // Null when the pager index is outside the list; it is still passed to the callback.
            val currentItemId = items.getOrNull(binding.mapDetailPager.currentItem)?.id
            // navigate never moves the pager itself; it only hands the neighbouring item, the
            // direction and the current item's id to the callback.
            val newIndex =
                if (direction == ArrowDirection.NEXT) binding.mapDetailPager.currentItem + 1
                else binding.mapDetailPager.currentItem - 1
            // At either end the index falls outside the list (for example PREVIOUS from 0 gives
            // -1), so getOrNull returns null and no callback fires.
            val newItem = items.getOrNull(newIndex)
            newItem?.let {
                doOnArrowClick(newItem, direction, currentItemId)
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colour with the given one.
     */
    fun setGradientColor(color: Int) {
        binding.mapDetailBackground.mapDetailGradient.background.current.setColorFilter(
            PorterDuffColorFilter(
                color,
                PorterDuff.Mode.SRC_IN
            )
        )
    }

    fun setTint(color: Int) = setGradientColor(color)

    fun setShown(isVisible: Boolean) = setSheetVisible(isVisible)

    fun setLocations(activity: BaseActivity, allItemsInItinerary: List<MapItem>) = setNestingItems(activity, allItemsInItinerary)

    fun setDetailItems(activity: BaseActivity, allItemsInItinerary: List<MapItem>) = setItems(activity, allItemsInItinerary)

    /**
     * The view's visibility and the sheet state change together: shown means collapsed, hidden
     * means STATE_HIDDEN, which reaches the hide callback from setSheetCallback if one was
     * registered.
     */
    fun setSheetVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible)
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)
        else BottomSheetBehavior.from(binding.mapDetailBottomSheet).setState(
            BottomSheetBehavior.STATE_HIDDEN
        )
    }

    fun setListeners(
        doOnArrowClick: (MapItem, ArrowDirection, Long?) -> Unit,
        doOnButtonClick: (MapItem) -> Unit
    ) {
        // Swiping is turned off, so the page only changes through selectItem, reached through the
        // arrow callback.
        binding.mapDetailPager.isUserInputEnabled = false
        binding.mapDetailNext.setOnClickListener { navigate(ArrowDirection.NEXT, doOnArrowClick) }
        binding.mapDetailPrevious.setOnClickListener { navigate(ArrowDirection.PREVIOUS, doOnArrowClick) }
        binding.mapDetailButton.setOnClickListener {
            // Mode None, an adapter not yet created, or an empty pager position all end the click
            // without calling the callback.
            val mapItems = when (mode) {
                is Mode.Nesting -> nestingAdapter?.items
                is Mode.Poi -> poiAdapter?.items
                is Mode.Track -> trackAdapter?.items
                is Mode.None -> null
            } ?: return@setOnClickListener
            val item = mapItems.getOrNull(binding.mapDetailPager.currentItem)
                ?: return@setOnClickListener
            doOnButtonClick(item)
        }
    }

    /**
     * Registers a bottom sheet callback that reports expanded/collapsed state through
     * [offsetReached], resets the scrollable content and calls [hide] once the sheet is hidden.
     */
    fun setSheetCallback(hide: () -> Unit, offsetReached: (Boolean) -> Unit) {
        // Each call adds another callback to the behaviour, so calling this twice runs both sets
        // of handlers.
        BottomSheetBehavior.from(binding.mapDetailBottomSheet).addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // On both collapse and expand the content is resized and scrolled back to
                        // the top, so a new sheet height never leaves content partly scrolled.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            offsetReached.invoke(false)
                            setupScroll(true)
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            offsetReached.invoke(true)
                            setupScroll(true)
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> hide.invoke()
                    }
                }
            }
        )
    }

    /**
     * Set items of nestings, currently shown items or new [allItemsInItinerary] being rendered and
     * saved into adapter for future.
     */
    fun setNestingItems(activity: BaseActivity, allItemsInItinerary: List<MapItem>) {
        // The activity is only used when the adapter is first created; the adapter is not put on
        // the pager here, selectItem does that.
        nestingAdapter?.setItems(allItemsInItinerary) ?: run {
            nestingAdapter =
                ItineraryPagerAdapter(activity, allItemsInItinerary)
                    .apply {
                        setItemClickListener { view ->
                            currentView = view
                            setupScroll()
                        }
                    }
        }
    }

    fun setItems(activity: BaseActivity, allItemsInItinerary: List<MapItem>) {
        // Every element must be a MapItem.PoiDetailItem or the cast throws. TRACK and ROUTE items
        // go only to trackAdapter, all others only to poiAdapter.
        poiAdapter?.setItems(allItemsInItinerary.filter {
            (it as MapItem.PoiDetailItem).type != Poi.PoiType.TRACK &&
                    it.type != Poi.PoiType.ROUTE
        }) ?: run {
            poiAdapter = PoiDetailAdapter(
                activity, allItemsInItinerary.filter {
                    (it as MapItem.PoiDetailItem).type != Poi.PoiType.TRACK &&
                            it.type != Poi.PoiType.ROUTE
                }
            ).apply {
                setClickListener { view ->
                    currentView = view
                    setupScroll()
                }
            }
        }

        trackAdapter?.setItems(allItemsInItinerary.filter {
            (it as MapItem.PoiDetailItem).type == Poi.PoiType.TRACK ||
                    it.type == Poi.PoiType.ROUTE
        }) ?: run {
            trackAdapter = RouteDetailAdapter(
                activity, allItemsInItinerary.filter {
                    (it as MapItem.PoiDetailItem).type == Poi.PoiType.TRACK ||
                            it.type == Poi.PoiType.ROUTE
                }
            ).apply {
                setClickListener { view ->
                    currentView = view
                    setupScroll()
                }
            }
        }
    }

    /**
     * Perform opening of MapDetailView for the destination defined by [itemId]. Based on the
     * current [mode], the matching adapter is set on the pager.
     * Once the correct adapter and correct destination are determined, we show toggle correct views
     * to appear or disappear.
     *
     * @return the peek height set on the bottom sheet, or null if the item is not found.
     */
    fun selectItem(itemId: Int): Int? {
        // Pairs the mode's adapter with its items. The pager's adapter is only swapped when its
        // class differs, so selecting within the same mode keeps the current adapter.
        val adapter: Pair<RecyclerView.Adapter<*>?, List<MapItem>?> =
            binding.mapDetailPager.run {
                when (mode) {
                    is Mode.Poi -> {
                        if (this.adapter !is PoiDetailAdapter) {
                            this.adapter = poiAdapter
                        }
                        this@MapDetailView.poiAdapter.let { it to it?.items }
                    }
                    is Mode.Track -> {
                        if (this.adapter !is RouteDetailAdapter) {
                            this.adapter = trackAdapter
                        }
                        this@MapDetailView.trackAdapter.let { it to it?.items }
                    }
                    else -> {
                        if (this.adapter !is ItineraryPagerAdapter) {
                            this.adapter = this@MapDetailView.nestingAdapter
                        }
                        this@MapDetailView.nestingAdapter.let { it to it?.items }
                    }
                }
            }

        // -1 when the id is missing or the adapter is still null.
        val index = adapter.second?.indexOfFirst { it.id.toInt() == itemId } ?: -1

        // Returns null without touching the views when the item was not found or the adapter does
        // not exist yet.
        if (index >= 0 && adapter.first != null) {
            // set Map detail to match the new item
            val mapPoiTarget = adapter.first

            val targetHeight =
                if (mode is Mode.Highlight && mapPoiTarget is BaseDetailAdapter) {
                    val item = mapPoiTarget.items[index] as MapItem.PoiDetailItem

                    // The bottom gradient is only shown when the item has a description.
                    binding.mapDetailBottomGradient.visibility = if (!item.hasDescription) View.GONE else View.VISIBLE
                    // set name text and button
                    binding.mapDetailName.text = item.name
                    binding.mapDetailButton.apply {
                        // The button needs a description plus a webpage URL or a PDF; when both
                        // exist, the webpage label wins.
                        isVisible =
                            item.hasDescription && (item.hasWebpageUrl || item.isPdf)
                        if (isVisible) {
                            text = context.getString(
                                when {
                                    item.hasWebpageUrl -> R.string.map_detail_webpage
                                    item.isPdf -> R.string.map_move_to_report
                                    else -> R.string.more_info_about_point
                                }
                            )
                        }
                    }

                    // Sheet height as a fraction of the screen height given by the item
                    screenHeight * (item.iconOpacity)
                } else {
                    // Itinerary items always show the gradient and the button with the generic
                    // label.
                    binding.mapDetailBottomGradient.visibility = View.VISIBLE
                    binding.mapDetailButton.apply {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.more_info_about_point)
                    }
                    // Default sheet height
                    screenHeight * 0.7f
                }.toInt()

            // false switches the page without a smooth scroll animation.
            binding.mapDetailPager.setCurrentItem(index, false)

            // update arrows visibility depending on location
            binding.mapDetailName.visibility =
                if (binding.mapDetailButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // INVISIBLE keeps the arrow's layout space. Example: with 3 items, index 2 hides Next
            // because 2 + 1 >= 3, and index 0 hides Previous.
            binding.mapDetailPrevious.visibility = if (index <= 0) View.INVISIBLE else View.VISIBLE
            binding.mapDetailNext.visibility =
                if (index + 1 >= adapter.first?.itemCount ?: 0) View.INVISIBLE else View.VISIBLE
            // The sheet is collapsed before the new peek height is applied, so the collapsed sheet
            // takes that height.
            setSheetVisible(true)

            // In Highlight mode the peek height is screenHeight × iconOpacity (2000 × 0.5 = 1000);
            // otherwise it is 2000 × 0.7 = 1400.
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).setPeekHeight(targetHeight)
            // A height of zero or less, for example from an iconOpacity of 0, hides the sheet view
            // completely.
            binding.mapDetailBottomSheet.visibility =
                if (targetHeight <= 0) View.GONE else View.VISIBLE

            return targetHeight
        }

        return null
    }

    /**
     * Display an [item] detail by selecting the current item based on it's [MapItem.id].
     * @return the peek height set on the bottom sheet, or null if the item is not found.
     */
    fun showItem(item: MapItem): Int? {
        // ROUTE and TRACK points select Track, other points select Poi, and any other MapItem
        // selects Nesting, which decides which adapter selectItem uses.
        mode = when (item) {
            is MapItem.PoiDetailItem ->
                when (item.type) {
                    Poi.PoiType.ROUTE, Poi.PoiType.TRACK -> Mode.Track
                    else -> Mode.Poi
                }

            else -> Mode.Nesting
        }
        return selectItem(item.id.toInt())
    }

    /**
     * Highlight groups Poi and Track so that selectItem can test for both with a single check.
     */
    sealed class Mode {
        data object Nesting : Mode()
        sealed class Highlight : Mode()
        data object Poi : Highlight()
        data object Track : Highlight()
        data object None : Mode()
    }

}
