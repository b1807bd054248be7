/*
 * Directory screen shown as a bottom sheet, built on the base fragment with no thumbnail: because
 * thumbnailView is null, the base never streams one. It inflates its binding in onCreateView and
 * attaches both adapters after the base setup has run. A sheet callback scrolls the text list back
 * to the top whenever the sheet collapses. The view model observers render the buttons, open
 * clicked items, show the current text item and load the title into the background image through
 * Coil.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.DirectoryBottomSheetBinding
import events.EventObserver
import app.directory.injection.MapDirectoryFragmentBase
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import items.ButtonFactory
import items.DirectoryTextItem
import app.model.ButtonItem
import itinerary.buttons.ButtonItems

class DirectoryBottomSheetFragment : MapDirectoryFragmentBase<DirectoryBottomSheetBinding>() {

    /**
     * Only collapse matters here, so onSlide does nothing.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.textList.scrollToPosition(0)
            }
        }
    }

    override val thumbnailView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // _binding must be set before the base reads binding in onViewCreated.
        _binding = DirectoryBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView, because the base nulls _binding there and binding
        // would then throw.
        BottomSheetBehavior.from(binding.bottomSheet).removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base has already called observeData and loadDirectory by the time the adapters below
        // are attached.
        super.onViewCreated(view, savedInstanceState)
        binding.textList.setAdapter(textAdapter)
        BottomSheetBehavior.from(binding.bottomSheet).addBottomSheetCallback(bottomSheetCallback)
        binding.directoryButtons.setupAdapter(directoryAdapter)
    }

    override fun loadDirectory() {
        viewModel.loadDirectories()
    }

    override fun observeData() {
        viewModel.items.observe(viewLifecycleOwner) { items: List<ButtonItems> ->
            renderDirectories(items)
        }
        viewModel.itemClick.observe(viewLifecycleOwner, EventObserver { item: ButtonItem ->
            openDirectoryItem(item)
        })
        viewModel.currentItem.observe(viewLifecycleOwner) { item: DirectoryTextItem? ->
            selectTextItem(item)
        }
        viewModel.title.observe(viewLifecycleOwner) { text: String? ->
            loadBackgroundImage(text)
        }
    }

    private fun renderDirectories(items: List<ButtonItems>) {
        // An empty list only hides the buttons: the adapter keeps its previous buttons and no
        // download update runs.
        if (items.isEmpty()) {
            binding.directoryButtons.visibility = View.GONE
        } else {
            binding.directoryButtons.visibility = View.VISIBLE
            directoryAdapter.setButtons(items)
            // Runs after setButtons, so the updater works on the adapter that now holds the new
            // buttons.
            downloadDirectory()
        }
    }

    private fun openDirectoryItem(item: ButtonItem) {
        ButtonFactory.open(item, requireActivity())
    }

    private fun selectTextItem(item: DirectoryTextItem?) {
        // Expects a non-null current item, because the !! throws on null.
        textAdapter.setData(item!!)
    }

    /**
     * The title text is used directly as Coil's request data, and the load runs asynchronously
     * into the background view.
     */
    private fun loadBackgroundImage(url: String?) {
        val image = binding.directoryItemBackground
        SingletonImageLoader.get(image.context).enqueue(ImageRequest.Builder(image.context).data(url).target(image).build())
    }

    companion object {
        fun newInstance(): DirectoryBottomSheetFragment {
            return DirectoryBottomSheetFragment()
        }
    }
}
