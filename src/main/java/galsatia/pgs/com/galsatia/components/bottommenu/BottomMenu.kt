/*
 * Menu view that wraps a RecyclerView and adds a hint arrow, shown when the items' total width
 * exceeds the screen width. The arrow fades out through arrowAnimator after a start delay. Any
 * scroll with positive dx hides it and fires the two optional scroll callbacks, and tapping it
 * smooth-scrolls to the last item. Callers attach the adapter through setupAdapter and can
 * intercept or consume touches on the list through the two fun interfaces.
 */
package galsatia.pgs.com.galsatia.components.bottommenu

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DrawableIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsSmall
import app.resources2.ResourceStyleables
import app.widget.showView
import databinding.BottomMenuBinding
import itinerary.buttons.ButtonDecoration

class BottomMenu(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var binding = BottomMenuBinding.inflate(LayoutInflater.from(context), this)

    /**
     * fun interface so callers can pass a lambda; returning true takes the current gesture away
     * from the list (see ItemTouchAdapter).
     */
    fun interface ItemTouchInterceptor {
        fun intercept(): Boolean
    }

    fun interface TouchListener {
        fun onTouch(): Boolean
    }

    /**
     * Delay in milliseconds before the fade starts, read from an integer resource.
     */
    private val startDelay =
        resources.getInteger(ResourceIdsSmall.arrowStartDelay).toLong()

    /**
     * Set by showArrow and never cleared in this class, so without forceAnimation the arrow is
     * shown at most once per view instance.
     */
    private var arrowShown = false

    var onboardingScrollListener: (() -> Unit)? = null

    var scrollListener: (() -> Unit)? = null

    /**
     * With a single target value, ObjectAnimator fades alpha from whatever value the arrow has
     * when start() runs down to 0.
     */
    private val arrowAnimator =
        ObjectAnimator.ofFloat(binding.bottomMenuArrow, "alpha", 0f).apply {
            startDelay = this@BottomMenu.startDelay
        }

    init {
        // Defaults are the default arrow drawable, gradient hidden and margin shown. recycle in
        // finally returns the TypedArray even if a read throws.
        with(context.theme.obtainStyledAttributes(attrs, ResourceStyleables.bottomMenu, 0, 0)) {
            try {
                binding.bottomMenuArrow.setImageResource(
                    getResourceId(ResourceStyleables.bottomMenuArrowIcon, DrawableIds.defaultArrowDrawable)
                )
                binding.bottomMenuGradient.visibility =
                    if (getBoolean(ResourceStyleables.bottomMenuShowGradient, false)) View.VISIBLE
                    else View.GONE
                binding.bottomMenuMargin.visibility =
                    if (getBoolean(ResourceStyleables.bottomMenuShowMargin, true)) View.VISIBLE
                    else View.GONE
            } finally {
                recycle()
            }
        }
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only positive dx counts: moving toward later items hides the arrow and fires
                // both callbacks on each such scroll event, while scrolling back does nothing.
                if (dx > 0) {
                    hideArrow()
                    onboardingScrollListener?.invoke()
                    scrollListener?.invoke()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        )

        binding.bottomMenuArrow.setOnClickListener {
            // Does nothing when no adapter is set.
            binding.list.adapter?.run {
                binding.list.smoothScrollToPosition(itemCount - 1)
            }
        }
    }

    /**
     * Returns null when there is no adapter, and never hides the arrow. Example: 5 items of
     * itemWidth 80px on a 360px screen give 400 > 360, so the arrow shows; 4 items give 320, so it
     * does not.
     */
    fun showArrowIfScrollable(screenWidth: Int, forceAnimation: Boolean = false) =
        binding.list.adapter?.run {
            if (!arrowShown || forceAnimation) {
                val cellWidth = resources.getDimension(PositionIds.itemWidth)
                if (itemCount * cellWidth > screenWidth) {
                    showArrow()
                }
            }
        }

    fun showArrow() {
        binding.bottomMenuArrow.showView()
        arrowAnimator.start()
        arrowShown = true
    }

    fun hideArrow() {
        // cancel stops the fade where it is, and INVISIBLE keeps the arrow's layout space;
        // arrowShown stays true.
        arrowAnimator.cancel()
        binding.bottomMenuArrow.visibility = View.INVISIBLE
    }

    /**
     * Jumps without animation, unlike the arrow's smooth scroll.
     */
    fun scrollToPosition(position: Int) = binding.list.scrollToPosition(position)

    fun scrollTo(position: Int) = scrollToPosition(position)

    /**
     * Forces the width check even if the arrow was shown before.
     */
    fun refresh(screenWidth: Int) = showArrowIfScrollable(screenWidth, true)

    fun updateArrowVisibility(screenWidth: Int) = showArrowIfScrollable(screenWidth)

    fun resetScroll(screenWidth: Int, forceAnimation: Boolean) {
        // Returns to the first item before the width check; forceAnimation decides whether an
        // arrow shown earlier can appear again.
        scrollToPosition(0)
        showArrowIfScrollable(screenWidth, forceAnimation)
    }

    /**
     * JvmName is needed because the var scrollListener already generates a setScrollListener
     * setter with the same JVM signature; Java callers see this one as putScrollListener.
     */
    @JvmName("putScrollListener")
    fun setScrollListener(listener: (() -> Unit)?) {
        scrollListener = listener
    }

    @JvmName("putOnboardingScrollListener")
    fun setOnboardingScrollListener(listener: (() -> Unit)?) {
        onboardingScrollListener = listener
    }

    fun setOnItemTouchListener(listener: ItemTouchInterceptor) {
        // Adds rather than replaces, so each call stacks another interceptor on the list.
        binding.list.addOnItemTouchListener(ItemTouchAdapter(listener))
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setOnTouchListener(listener: TouchListener) {
        // Returning true consumes the event before the RecyclerView's own touch handling, so the
        // list does not scroll for that event.
        binding.list.setOnTouchListener { _, _ -> listener.onTouch() }
    }

    /**
     * Each call adds another ButtonDecoration before setting the adapter, so repeated calls stack
     * decorations.
     */
    fun setupAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) =
        binding.list.run {
            addItemDecoration(ButtonDecoration())
            setAdapter(adapter)
        }

    private class ItemTouchAdapter(private val listener: ItemTouchInterceptor) :
        RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        /**
         * When intercept() returns true, RecyclerView sends the rest of the gesture to
         * onTouchEvent, which is empty here, so the gesture is swallowed instead of scrolling the
         * list or reaching items.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
            listener.intercept()
    }
}
