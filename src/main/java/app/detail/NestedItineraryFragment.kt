/*
 * Shows a nested itinerary read from the fragment arguments: its images, short and full
 * descriptions and feature list, hiding the images or features view when that list is empty. If
 * the argument or its itinerary is missing, the inflated layout is returned unfilled and no touch
 * listeners are attached. Touches on the description, images and features report the
 * NestedScrollView to the scroll listener at each press so a host can react, while the events
 * still reach the views. The binding exists only between onCreateView and onDestroyView.
 */
package app.detail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import app.map.MapViewModel
import app.map2.MapItem
import databinding.FragmentNestedItineraryBinding
import images.ImageAdapter
import maps.ItineraryFeatureAdapter

class NestedItineraryFragment : HiltFragment() {

    companion object

    private val viewModel by activityViewModels<MapViewModel>()

    private var binding: FragmentNestedItineraryBinding? = null

    /**
     * Set by a host through setScrollListener and invoked with this fragment's NestedScrollView at
     * the start of each touch.
     */
    private var scrollListener: ((NestedScrollView) -> Unit)? = null

    private val imageAdapter = ImageAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FragmentNestedItineraryBinding.inflate(layoutInflater, container, false)
        this.binding = binding

        // The typed getParcelable overload is only available from API 33 on.
        val nestedItineraryLocationItem = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("NESTED_ITINERARY_ARGS", MapItem.LocationItem::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable<MapItem.LocationItem>("NESTED_ITINERARY_ARGS")
        }

        if (nestedItineraryLocationItem != null) {

            val model = nestedItineraryLocationItem.nestedItinerary

            if (model != null) {
                if (model.images.isNotEmpty()) {
                    binding.nestedItineraryViewImages.adapter = imageAdapter
                    imageAdapter.submitList(model.images)
                } else {
                    binding.nestedItineraryViewImages.isVisible = false
                }
                binding.shortDescription.text = model.shortDescription ?: ""
                if (model.features.isNotEmpty()) {
                    // The feature adapter gets the shared activity view model together with the
                    // whole itinerary, not just its features.
                    binding.nestedItineraryViewFeatures.adapter = ItineraryFeatureAdapter(viewModel, model)
                } else {
                    binding.nestedItineraryViewFeatures.isVisible = false
                }
                binding.fullDescription.text = model.fullDescription ?: ""
                binding.fullDescription.setOnTouchListener(::onTouchDescription)
                binding.nestedItineraryImagesContainer.setOnTouchListener(::onTouchImages)
                binding.nestedItineraryViewFeatures.setOnTouchListener(::onTouchFeatures)
            }
        }

        return binding.root
    }

    /**
     * Notifies only on ACTION_DOWN, so once per gesture; returning false leaves the event to the
     * view's own handling. performClick runs for every event of the gesture.
     */
    private fun onTouchDescription(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            scrollListener?.invoke(getBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    private fun onTouchImages(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            scrollListener?.invoke(getBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    private fun onTouchFeatures(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            scrollListener?.invoke(getBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    override fun onDestroyView() {
        // Detaches the image adapter, which outlives the view as a field, before the binding is
        // dropped.
        binding?.nestedItineraryViewImages?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun getBinding(): FragmentNestedItineraryBinding {
        return binding!!
    }

    fun setScrollListener(listener: ((NestedScrollView) -> Unit)?) {
        scrollListener = listener
    }
}
