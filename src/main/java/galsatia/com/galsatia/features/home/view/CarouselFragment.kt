/*
 * Shows itineraries in a carousel list and lets the host drive a dimmed background overlay,
 * automatic scrolling and opening of the centered itinerary. Itinerary data observed from the home
 * view model is handed to setupAdapter, which builds a fresh adapter and positions it near the
 * end, while scroll-to-top events only reposition the current adapter. A click on the centered
 * item sends its itinerary reference and id, with scene transition options, to the itineraries
 * view model; a click on any other item scrolls it to the center. The binding exists only between
 * onCreateView and onDestroyView, so callers of requireBinding must stay in that window, while
 * delayed callbacks check for a null binding instead.
 */
package galsatia.com.galsatia.features.home.view

import adapter.CarouselAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseCarouselFragment
import carousel.ItemDecoration
import carousel.ItemTransformer
import com.pgssoft.carousel.CarouselLayoutManager
import databinding.CarouselBinding
import app.resources2.PositionIds
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

class CarouselFragment : BaseCarouselFragment() {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws while it is null.
     */
    private var binding: CarouselBinding? = null

    /**
     * Starts as a no-op, so tapping the background does nothing until setClickListener or
     * setOnStartPromptFinished is called.
     */
    private var clickAction: () -> Unit = {}

    /**
     * Created once per fragment instance, so it outlives the view and is reused by every
     * setupRecyclerView call.
     */
    private val layoutManager = CarouselLayoutManager()

    private val carouselViewModel: HomeViewModel by activityViewModels()

    private val itinerariesViewModel: ItinerariesViewModel by activityViewModels()

    /**
     * Children get this listener on attach and lose it on detach. Only the item at the layout
     * manager's center position opens an itinerary; any other item is scrolled toward the center
     * first.
     */
    private val itemClickListener = View.OnClickListener {
        val recyclerView = requireBinding().recyclerView
        val logoViewHolder = recyclerView.findContainingViewHolder(it) as CarouselAdapter.ViewHolder
        if (logoViewHolder.bindingAdapterPosition == layoutManager.centerItemPosition) {
            val itemPos = recyclerView.getChildAdapterPosition(it)
            val adapter = recyclerView.adapter as CarouselAdapter
            val item = adapter.items[itemPos]
            // makeTransitionOptions needs at least four transition pairs from the view holder.
            itinerariesViewModel.switchItineraryByRefCode(
                item.itinerary.refNumber,
                item.itinerary.id,
                makeTransitionOptions(
                    logoViewHolder.getTransitionPairs(requireContext())
                )
            )
        } else {
            recyclerView.smoothScrollToPosition(
                layoutManager.getPosition(it)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        binding = CarouselBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        setupRecyclerView()
        setupBackgroundClick()
    }

    private fun setupAdapter(data: HomeViewModel.MainItineraryData) {
        // A null carouselItineraries list leaves the current adapter in place.
        data.carouselItineraries?.also {
            // A new adapter is set on every data emission, which resets the scroll position before
            // scrollToEnd runs.
            val adapter = CarouselAdapter(it).apply { setHasStableIds(true) }
            requireBinding().recyclerView.adapter = adapter
            scrollToEnd(adapter)
        }
    }

    private fun scrollToEnd(adapter: CarouselAdapter) {
        // With zero or one item no scroll happens. With five items, an active current itinerary
        // starts at position 4 and anything else starts at position 3.
        if (adapter.itemCount > 1) {
            val itineraryData = carouselViewModel.getItineraryDataLive().value?.itineraryData
            val currentItinerary = itineraryData?.itinerary
            // Start at the last item or the one before it, depending on the current itinerary
            if (currentItinerary != null && currentItinerary.isActive) {
                requireBinding().recyclerView.scrollToPosition(adapter.itemCount - 1)
            } else {
                requireBinding().recyclerView.scrollToPosition(adapter.itemCount - 2)
            }
        }
    }

    fun setClickListener(action: () -> Unit) {
        clickAction = action
    }

    /**
     * showRecycler true fades the overlay from the resource alpha to 0 and slides the list from
     * the resource offset back to 0; false runs both animations in reverse. The set starts itself
     * before it is returned, so callers can only attach listeners afterwards.
     */
    private fun createBackgroundAnimator(showRecycler: Boolean) =
        AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    requireBinding().carouselBackgroundAlpha,
                    View.ALPHA,
                    if (showRecycler) ResourcesCompat.getFloat(resources, PositionIds.carouselBackgroundAlpha) else 0f,
                    if (showRecycler) 0F else ResourcesCompat.getFloat(resources, PositionIds.carouselBackgroundAlpha)
                )
            ).with(
                ObjectAnimator.ofFloat(
                    requireBinding().recyclerView,
                    View.TRANSLATION_Y,
                    if (showRecycler) resources.getDimension(PositionIds.carouselTranslationY) else 0F,
                    if (showRecycler.not()) resources.getDimension(PositionIds.carouselTranslationY) else 0F
                )
            )
            duration = 300
            start()
        }

    private fun openItinerary() {
        val recyclerView = requireBinding().recyclerView
        val adapter = recyclerView.adapter as CarouselAdapter
        // Only a list of exactly two items is handled here; for any other size nothing happens.
        if (adapter.items.size == 2) {
            val adapterPos = layoutManager.centerItemPosition
            val item = adapter.items[adapterPos]
            val view = recyclerView.findViewHolderForAdapterPosition(adapterPos)?.itemView
            // If the centered item has no view holder, options stay null and the switch runs
            // without a transition.
            val options = view?.let {
                val viewHolder = recyclerView.findContainingViewHolder(view) as CarouselAdapter.ViewHolder
                makeTransitionOptions(viewHolder.getTransitionPairs(requireContext()))
            }
            itinerariesViewModel.switchItineraryByRefCode(item.itinerary.refNumber, item.itinerary.id, options)
        }
    }

    /**
     * Reads indexes 0 to 3, so a shorter array throws.
     */
    private fun makeTransitionOptions(transitionPairs: Array<android.util.Pair<View, String>>) =
        ActivityOptions.makeSceneTransitionAnimation(
            requireActivity(),
            transitionPairs[0],
            transitionPairs[1],
            transitionPairs[2],
            transitionPairs[3],
        )

    fun showBackground() {
        with(requireBinding().carouselBackgroundAlpha) {
            visibility = View.VISIBLE
            // Passing false fades the overlay in and pushes the list down by the translation
            // dimension.
            createBackgroundAnimator(false)
        }
    }

    fun animateInAndHide() {
        createBackgroundAnimator(true).addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationEnd(animator: Animator) {
                // The animation can end after onDestroyView, so a null binding skips hiding the
                // overlay and opening the itinerary.
                val currentBinding = binding ?: return
                currentBinding.carouselBackgroundAlpha.visibility = View.GONE
                openItinerary()
            }

            override fun onAnimationRepeat(animator: Animator) = Unit
            override fun onAnimationStart(animator: Animator) = Unit
        })
    }

    /**
     * Throws a NullPointerException outside the view lifecycle.
     */
    fun requireBinding(): CarouselBinding = binding!!

    private fun setupBackgroundClick() {
        requireBinding().carouselContainer.apply {
            // Uses the width at the time onViewCreated runs.
            pivotX = (width / 2).toFloat()
            pivotY = 0f
        }
        requireBinding().carouselBackgroundAlpha.setOnClickListener {
            clickAction()
        }
    }

    private fun setupRecyclerView() {
        layoutManager.setPostLayoutListener(ItemTransformer())
        // Shows at most three items at a time.
        layoutManager.setMaxVisibleItems(3)

        requireBinding().recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }

            // Attach and detach keep exactly one click listener on each visible child, and
            // recycled views do not keep a stale one.
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener(itemClickListener)
            }
        })

        requireBinding().recyclerView.layoutManager = layoutManager
        requireBinding().recyclerView.setHasFixedSize(true)
        requireBinding().recyclerView.addItemDecoration(ItemDecoration())
    }

    fun showBackgroundInstantly() {
        requireBinding().carouselBackgroundAlpha.visibility = View.VISIBLE
    }

    private fun observeViewModels() {
        // Each emission rebuilds the adapter; the observer stops when the view lifecycle ends.
        carouselViewModel.getItineraryDataLive().observe(viewLifecycleOwner) {
            setupAdapter(it)
        }
        carouselViewModel.getScrollToTopLive().observe(viewLifecycleOwner) {
            val adapter = requireBinding().recyclerView.adapter
            if (adapter is CarouselAdapter) scrollToEnd(adapter)
        }
    }

    /**
     * Advances one item every five seconds and wraps around: with three items and the center at 2,
     * it scrolls to 0. It reposts itself even when there is nothing to scroll, so only
     * pauseAutoScroll or a null binding stops it.
     */
    private val autoScroll = object : Runnable {
        override fun run() {
            val recyclerView = binding?.recyclerView ?: return
            val count = recyclerView.adapter?.itemCount ?: 0
            if (count > 1) {
                recyclerView.smoothScrollToPosition((layoutManager.centerItemPosition + 1) % count)
            }
            recyclerView.postDelayed(this, 5000L)
        }
    }

    fun resumeAutoScroll() {
        // Removing first keeps at most one pending callback when resume is called repeatedly.
        pauseAutoScroll()
        binding?.recyclerView?.postDelayed(autoScroll, 5000L)
    }

    fun pauseAutoScroll() {
        binding?.recyclerView?.removeCallbacks(autoScroll)
    }

    fun resetCarousel() {
        // Uses the nullable binding, so the call is ignored when there is no view.
        val adapter = binding?.recyclerView?.adapter
        if (adapter is CarouselAdapter) scrollToEnd(adapter)
    }

    /**
     * Uses the same slot as setClickListener, so whichever of the two is called last wins.
     */
    fun setOnStartPromptFinished(action: () -> Unit) = setClickListener(action)
}
