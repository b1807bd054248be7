/*
 * Shows a directory item's video alongside its item list, a text list and a thumbnail loaded with
 * Coil, all driven by LiveData from the shared view model. observeData picks the view state from
 * the (path, play) pair: an empty path shows a download button, while a non-empty one loads the
 * file into the VideoView. Starting a download registers playbackListener, and it is unregistered
 * when playback starts with the play flag set. The prepared video's size is kept in videoSize so
 * resizeVideo can fit it after each layout. savedPosition and wasPlaying carry playback from
 * onPause to onResume, and orientation changes swap between a fullscreen layout and a 16:9 layout
 * below the action bar.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import app.directory.injection.ListDirectoryFragmentBase
import app.itinerary.task.ItineraryTaskManager
import app.itinerary4.NetworkMonitor
import app.resources2.DrawableIds
import app.resources2.ResourceIdsPrimary
import app.resources2.ResourceIdsPrimary2
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import databinding.DirectoryVideoBinding
import events.EventObserver
import items.ButtonFactory
import logging.Logger
import media.MediaControllerView

class DirectoryVideoFragment : ListDirectoryFragmentBase<DirectoryVideoBinding>() {

    /**
     * Built in onViewCreated, anchored to the VideoView and released in onDestroyView, so each new
     * view gets its own controller.
     */
    private lateinit var mediaController: MediaControllerView

    /**
     * Width and height reported by the player on prepare; null until then, and resizeVideo does
     * nothing while it is null.
     */
    private var videoSize: Pair<Int, Int>? = null
    /**
     * Position captured in onPause and replayed in onResume; null only before the first pause.
     */
    private var savedPosition: Int? = null
    /**
     * Set only when the video was actually playing at pause time, and cleared in onResume so a
     * later pause of a stopped video does not restart it.
     */
    private var wasPlaying = false

    companion object {
        fun newInstance(): DirectoryVideoFragment {
            return DirectoryVideoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DirectoryVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        mediaController.release()
        super.onDestroyView()
    }

    override fun onPause() {
        binding.videoView.apply {
            if (isPlaying) {
                pause()
                wasPlaying = true
            }
            // Saved whether or not the video was playing, so resume always seeks back to where the
            // user left it.
            savedPosition = currentPosition
        }
        super.onPause()
    }

    override fun onResume() {
        savedPosition?.let { pos ->
            binding.videoView.apply {
                seekTo(pos)
                if (wasPlaying) {
                    start()
                }
            }
        }
        // Cleared even when no position was saved, so a stale flag cannot leak into a later
        // resume.
        wasPlaying = false

        super.onResume()
    }


    override val thumbnailView: ImageView get() = binding.directoryItemBackground

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMediaController()
        setupViews()
        binding.directoryItems.setupAdapter(directoryAdapter)
    }

    private fun setupViews() {
        binding.fullscreenButton.setOnClickListener {
            // The button requests the opposite orientation: in portrait this passes true (go
            // landscape), in landscape it passes false.
            val isPortrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            viewModel.setLandscapeChange(isPortrait)
        }

        // Runs once after the container is laid out; if no video is prepared yet, videoSize is
        // null and the call is a no-op.
        binding.videoContainer.doOnLayout { view -> resizeVideo(view) }

        binding.textList.adapter = textAdapter
    }

    override fun loadDirectory() {
        viewModel.loadDirectories()
        viewModel.reload()
    }


    override fun observeData() {
        // Each non-empty emission resubmits the list and calls downloadDirectory again; an empty
        // list only hides the view and keeps the old adapter contents.
        viewModel.items.observe(viewLifecycleOwner, Observer { items ->
            if (items.isEmpty()) {
                binding.directoryItems.visibility = View.GONE
            } else {
                binding.directoryItems.visibility = View.VISIBLE
                directoryAdapter.submitList(items)
                downloadDirectory()
            }
        })

        viewModel.itemClick.observe(viewLifecycleOwner, EventObserver {
            ButtonFactory.handleClick(it, requireActivity())
        })

        viewModel.currentItem.observe(viewLifecycleOwner, Observer {
            // Throws if the view model ever emits null here.
            textAdapter.setData(it!!)
        })

        // The emitted value is used as the image data and loaded into the thumbnail view.
        viewModel.title.observe(viewLifecycleOwner, Observer { url ->
            SingletonImageLoader
                .get(binding.directoryItemBackground.context)
                .enqueue(
                    ImageRequest.Builder(binding.directoryItemBackground.context)
                        .data(url)
                        .target(binding.directoryItemBackground)
                        .build()
                )
        })

        // An empty path sets up the download button; a non-empty path shows the video and clears
        // that button's listener.
        viewModel.titleWithFlag.observe(viewLifecycleOwner, Observer { (path, play) ->
            if (path.isEmpty()) {
                binding.directoryVideoDownloadStart.visibility = View.VISIBLE
                binding.directoryVideoDownloadStart.setOnClickListener {
                    // Without a connection only a toast is shown and the button stays visible for
                    // another try.
                    if (NetworkMonitor.isConnected()) {
                        binding.directoryVideoDownloadStart.visibility = View.GONE
                        binding.directoryVideoDownloadProgress.visibility = View.VISIBLE
                        // The receiver must be registered before the service starts so a fast
                        // progress match is not missed.
                        viewModel.registerProgressReceiver(playbackListener)
                        viewModel.startDirectoryService()
                    } else {
                        Toast.makeText(requireContext(), ResourceIdsPrimary2.noInternetConnection, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                binding.directoryVideoDownloadProgress.visibility = View.GONE
                binding.directoryVideoDownloadStart.visibility = View.GONE
                binding.directoryVideoDownloadStart.setOnClickListener(null)
                binding.videoView.apply {
                    setVideoPath(path)
                    setOnPreparedListener { player ->
                        // A zero height is logged and replaced so the ratio below stays defined
                        val height = if (player.videoHeight == 0) {
                            Logger.log(DirectoryVideoFragment::class.java.simpleName, RuntimeException("VideoHeight is 0 for video path [$path]"))
                            1
                        } else {
                            player.videoHeight
                        }
                        videoSize = player.videoWidth to player.videoHeight
                        // Integer division: 1920×1080 gives 1, so the width is filled; 720×1280
                        // gives 0, so the height is filled.
                        val ratio = player.videoWidth / height
                        val layoutParams = if (ratio >= 1) {
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        } else {
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                        layoutParams.gravity = Gravity.CENTER
                        this.layoutParams = layoutParams
                    }
                    // Seeks to 1 ms before any start; when play is false the video waits at that
                    // position for the user.
                    seekTo(1)
                    if (play) {
                        // Playback is starting, so download progress no longer needs watching.
                        viewModel.unregisterProgressReceiver(playbackListener)
                        binding.videoView.start()
                    }
                }
                // Shows the text for the new video from the top.
                binding.textList.scrollToPosition(0)
            }
        })
    }

    /**
     * The fullscreen button follows the controller's visibility. onShow reports the current
     * orientation and ignores IllegalStateException, which Fragment.getResources throws when the
     * fragment is detached.
     */
    private fun setupMediaController() {
        mediaController = MediaControllerView(requireActivity())
        mediaController.setCallback(
            object : MediaControllerView.Callback {
                override fun onHide() {
                    binding.fullscreenButton.visibility = View.GONE
                }

                override fun onShow() {
                    binding.fullscreenButton.visibility = View.VISIBLE
                    try {
                        viewModel.postFullscreen(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    } catch (stateException: IllegalStateException) {

                    }
                }
            }
        )
        mediaController.setAnchorView(binding.videoView)
        binding.videoView.setMediaController(mediaController)
    }

    /**
     * Compares the container's aspect to the video's and fills the constraining side. Example:
     * container 1080×608 (1.78) against video 1280×720 (1.78) fills the height, while container
     * 1080×1920 (0.56) fills the width. The other dimension wraps, and the video is centred.
     */
    private fun resizeVideo(view: View) {
        videoSize?.let { videoSize ->
            val ratio = view.width.toDouble() / view.height
            val ratioFrame = videoSize.first.toDouble() / videoSize.second
            val layoutParams =
                if (ratio >= ratioFrame) {
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            layoutParams.gravity = Gravity.CENTER
            binding.videoView.layoutParams = layoutParams
        }
    }

    /**
     * Landscape hides the header and footer and lets the video container and content container
     * fill the screen with no top margin or padding. Portrait restores them, constrains the
     * container to a 16:9 box pinned to the parent's top, start and end, and pushes the content
     * below the action bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.fullscreenButton.setImageResource(DrawableIds.exitFullscreen)
            binding.headerContainer.visibility = View.GONE
            binding.footerContainer.visibility = View.GONE
            binding.videoContainer.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val matchParentLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            matchParentLayoutParams.setMargins(0, 0, 0, 0)
            binding.fragmentContentContainer.layoutParams = matchParentLayoutParams
            binding.fragmentContentContainer.setPadding(
                binding.fragmentContentContainer.paddingLeft,
                0,
                binding.fragmentContentContainer.paddingRight,
                binding.fragmentContentContainer.paddingBottom
            )
        } else {
            binding.fullscreenButton.setImageResource(DrawableIds.enterFullscreen)
            binding.headerContainer.visibility = View.VISIBLE
            binding.footerContainer.visibility = View.VISIBLE

            val set = ConstraintSet().apply {
                // "H,16:9" derives the height from the width, which the zero width and height
                // constraints below allow.
                setDimensionRatio(ResourceIdsPrimary.videoContainer, "H,16:9")
                constrainWidth(ResourceIdsPrimary.videoContainer, 0)
                constrainHeight(ResourceIdsPrimary.videoContainer, 0)
                connect(ResourceIdsPrimary.videoContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(ResourceIdsPrimary.videoContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(ResourceIdsPrimary.videoContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            }
            set.applyTo(binding.fragmentContentContainer)

            val attrs = intArrayOf(android.R.attr.actionBarSize)
            var actionBarSizePixels = 0
            val typedValue = TypedValue()
            // If the theme has no actionBarSize, the top margin stays 0.
            if (requireActivity().theme.resolveAttribute(attrs[0], typedValue, true)) {
                actionBarSizePixels = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            }
            val actionBarLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            actionBarLayoutParams.setMargins(0, actionBarSizePixels, 0, 0)
            binding.fragmentContentContainer.layoutParams = actionBarLayoutParams
        }
        // The layout param changes above request a new layout, so the video is refitted once it
        // completes.
        binding.videoContainer.doOnLayout { view -> resizeVideo(view) }
        viewModel.setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Matches the current item's itineraryId, or -1 when there is no current item, and asks the
     * view model for autoplay when a match is reported.
     */
    private val playbackListener = object : ItineraryTaskManager.TaskProgressReceiver() {
        override fun getItineraryId(): Long {
            return viewModel.currentItem.value?.itineraryId ?: -1
        }

        override fun onItineraryMatched() {
            viewModel.loadAutoplay(true)
        }
    }
}
