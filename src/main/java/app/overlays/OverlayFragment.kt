/*
 * Shows one Overlay read from its arguments: either a description block or a no-description view,
 * plus an optional inner image and a main image loaded with Glide. The view binding exists only
 * between onCreateView and onDestroyView. onCreateView registers a one-shot layout listener that
 * sizes the initial space from measured heights. onViewCreated sets the header height and shows
 * the overlay from the arguments. updateOverlay runs the same display path for a new Overlay, and
 * a failed main image load is retried with a new request that skips the memory cache.
 */
package app.overlays

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.widget.ViewUtils
import app.widget.setHtmlText
import bs.Overlay
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlin.math.roundToInt
import nq.FragmentOverlayBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.resources2.BoolResources
import app.resources2.PositionIds
import logging.Logger
import app.di2.BarsActivity
import app.di2.BarsFragment

class OverlayFragment : BarsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentOverlayBinding? = null

    /**
     * Throws if read outside that window.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Set by showOverlay; reading it before the first show throws.
     */
    private lateinit var currentOverlayInner : Overlay

    companion object {
        fun newInstance(overlay: Overlay): OverlayFragment {
            // Stored as a Parcelable in the arguments so it is restored when the fragment is
            // recreated.
            val arguments = Bundle().apply { putParcelable("INNER", overlay) }
            return OverlayFragment().apply { this.arguments = arguments }
        }
    }

    /**
     * Logs failures and returns false in both callbacks, so Glide still applies its default
     * handling to the target.
     */
    class ErrorLoggingImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Logger.logError(Exception("Glide: Inner image error mode: $model"))
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root.
        binding = FragmentOverlayBinding.inflate(layoutInflater, container, false)
        observeGlobalLayout()
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment stops referencing the destroyed views.
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Height is the header dimension rounded plus the host's top bar height, or plus 0 if the
        // host is not a BarsActivity; for example 56.4px rounds to 56, plus a 24px bar gives 80.
        requireBinding.header.layoutParams.height = resources.getDimension(PositionIds.overlay_header_height).roundToInt() + ((activity as? BarsActivity)?.topBarHeight() ?: 0)

        // API 33 and later use the typed getParcelable; older versions use the untyped form.
        val overlay: Overlay? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("INNER", Overlay::class.java)
        } else arguments?.getParcelable("INNER")

        // Without an argument nothing is shown, and currentOverlayInner stays unset.
        if(overlay != null)
            showOverlay(overlay)
    }

    private fun observeGlobalLayout() {
        requireBinding.initialSpace.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can fire after onDestroyView has nulled the binding.
                binding ?: return
                val view = requireBinding.initialSpace
                // Removed on the first call, so the space is sized only once.
                ViewUtils.removeLayoutListener(view, this)
                // the initial space takes the content height minus the image and a fixed inset
                val verticalInset = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (requireBinding.initialSpace.resources.getBoolean(BoolResources.three_part_sheet)) 192f else 96f,
                        requireBinding.initialSpace.resources.displayMetrics).toInt()
                // Example: content 1000px, image 400px, 96dp inset at density 2 (192px) gives 1000
                // − 400 − 192 = 408px.
                val height = requireBinding.content.measuredHeight - requireBinding.image.measuredHeight -
                        verticalInset
                requireBinding.initialSpace.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                ViewUtils.removeLayoutListener(view, this)
            }
        })
    }

    private fun showOverlay(overlay: Overlay) {
        // Kept so later updates replace the shown overlay.
        currentOverlayInner = overlay
        showDescription(currentOverlayInner.description()) // change description text

        // The inner image loads only when its URL is non-null, center-cropped, with all disk
        // caching enabled.
        currentOverlayInner.innerImageUrl()?.let { url  ->
            val options = RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(this).load(url).apply(options)
                    .listener(ErrorLoggingImageListener())
                    .into(requireBinding.innerImage)
        }

        if(currentOverlayInner.imageUrl() != null) {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
            // The main image is fit-centered and loads only when imageUrl() is non-null.
            Glide.with(this).load(currentOverlayInner.imageUrl()).apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // The retry is posted to the main looper so it starts after Glide's
                        // failure callback has returned.
                        Handler(Looper.getMainLooper()).post {
                            reloadImage(model, target)
                        }
                        // Returning true marks the failure handled, so Glide does not apply its
                        // own error handling to the target.
                        return true
                    }
                }).into(requireBinding.image)
        }
    }

    private fun reloadImage(model: Any?, target: Target<Drawable>) {
        // Returns without retrying when the fragment has no context.
        val requireContext = context ?: return
        // Skipping the memory cache makes the retry reload instead of reusing an in-memory entry.
        val options = RequestOptions().skipMemoryCache(true)
        Glide.with(requireContext).load(model).apply(options).into(target)
    }

    private fun showDescription(description: String?) {
        // A null or empty description hides the info views, makes the initial space and header
        // transparent and shows noDescriptionView.
        if (description.isNullOrEmpty()) {
            // hide information
            requireBinding.infoLayout.visibility = View.GONE
            requireBinding.infoDivider.visibility = View.GONE
            // make the backgrounds transparent
            requireBinding.initialSpace.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            requireBinding.header.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            requireBinding.noDescriptionView.visibility = View.VISIBLE
        } else {
            // Restores the info views' visibility; background colours are left as they are.
            requireBinding.infoLayout.visibility = View.VISIBLE
            requireBinding.infoDivider.visibility = View.VISIBLE
            requireBinding.noDescriptionView.visibility = View.GONE
            // add formatted HTML to TextView
            val formattedHtml = requireBinding.description
            setHtmlText(formattedHtml, description)
        }
    }

    /**
     * Called by OverlayAdapter on a payload bind; it relies on the view binding already existing.
     */
    fun updateOverlay(overlay: Overlay){
        showOverlay(overlay)
    }
}
