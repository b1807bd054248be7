/*
 * Shows a point of interest as an optional image above a description with links, both read from
 * the fragment arguments. Touching the description hands the surrounding nested scroll view to
 * scrollListener. The binding exists only between onCreateView and onDestroyView.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.widget.setLinkedText
import com.bumptech.glide.Glide
import databinding.FragmentPoiDetailBinding

class PoiDetailFragment : Fragment() {

    companion object {
        const val IMAGE_PATH_KEY = "IMAGE_PATH_KEY"
        const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
    }

    private var _binding: FragmentPoiDetailBinding? = null
    var scrollListener: ((NestedScrollView) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPoiDetailBinding.inflate(layoutInflater, container, false)
        val binding = getBinding()
        arguments?.let { arguments ->
            with(binding.poiDetailImage) {
                // The image view is hidden when the path is missing or empty, so it takes no
                // layout space.
                visibility =
                    if (arguments.getString(IMAGE_PATH_KEY)
                            .isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
            }
            arguments.getString(IMAGE_PATH_KEY)?.let {
                Glide.with(this).load(it).into(binding.poiDetailImage)
            }
            arguments.getString(DESCRIPTION_KEY)?.let {
                binding.poiDetailDescription.setLinkedText(it)
            }
        }

        // Hand the nested scroll view to the listener when the description is touched
        binding.poiDetailDescription.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                // Only the start of a gesture notifies the listener, so it fires once per touch
                // sequence.
                MotionEvent.ACTION_DOWN -> scrollListener?.invoke(binding.nestedScrollView)
            }
            view.performClick()
            // Returning false leaves the event unconsumed, so the text view still handles the
            // touch and its links itself.
            return@setOnTouchListener false
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Dropped so the fragment holds no views after its view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    fun getBinding() = _binding!!

    @JvmName("setScrollListenerFn") fun setScrollListener(listener: (NestedScrollView) -> Unit) { scrollListener = listener }
}
