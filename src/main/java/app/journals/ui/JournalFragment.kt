/*
 * Shows the journal notes for one day page of an itinerary, with a background image, a day
 * indicator, a pull-to-refresh list and an optional photobook image. The day and its position come
 * from the arguments and are stored into the shared view model, which supplies the page's journal
 * list, events and refresh state. onCreateView must run before anything else because it creates
 * the binding and the disposable container, and onViewCreated then sets up the indicator, the list
 * and its adapter, and the observers, in that order. User actions go out through dialogs and the
 * view model, the edit activity reports back through editLauncher, and onDestroyView cancels
 * pending background loads and drops the binding.
 */
package app.journals.ui

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.R
import app.di2.BaseActivity
import app.databinding.FragmentJournalBinding
import app.db.entity.Itinerary
import events.EventObserver
import util.Result
import app.images.BaseTransformations
import app.images.ExtraTransformations
import app.journal.model.DayItem
import app.journal.model.JournalItem
import app.journal.model.JournalsViewModel
import app.journals.adapter.JournalsAdapter
import logging.Logger
import observers.SimpleObserver
import app.share.FileShareHelper
import app.validation.NoteValidator
import app.widget.hideKeyboard
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class JournalFragment : JournalBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() throws outside that
     * window.
     */
    private var binding: FragmentJournalBinding? = null

    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the fragment is started; results are routed to onEditResult.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onEditResult(result)
    }

    private var journalsAdapter: JournalsAdapter? = null
    /**
     * Makes the scroll-up analytics event fire at most once per fragment instance, since nothing
     * shown resets it.
     */
    private var scrollReported = false
    /**
     * Cleared by onStop and onEditResult so that the next onResume skips the jump to the bottom;
     * onResume sets it back to true afterwards.
     */
    private var shouldScrollOnResume = true
    private var dayItem: DayItem? = null
    private var dayPosition = 0

    lateinit var itineraryHolder: ItineraryHolder

    /**
     * Holds the Rx subscription of the background image load so onDestroyView can cancel it.
     */
    private lateinit var compositeDisposable: io.reactivex.disposables.CompositeDisposable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentJournalBinding.inflate(inflater, container, false)

        arguments?.let { args ->
            viewModel.setHasParticipants(args.getBoolean("ARG_HAS_PARTICIPANTS", true))
            // Both keys are needed; with only buildArgs arguments, dayPosition stays 0 and dayItem
            // stays null.
            if (args.containsKey("ARG_DAILY_POSITION") && args.containsKey("ARG_DAY_ITEM")) {
                dayPosition = args.getInt("ARG_DAILY_POSITION")
                // Android 13 and later use the typed getSerializable, while older versions use the
                // untyped call with a safe cast that yields null on a type mismatch.
                val dayItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable("ARG_DAY_ITEM", DayItem::class.java)
                } else {
                    arguments?.getSerializable("ARG_DAY_ITEM") as? DayItem
                }
                // Stores the day in viewModel.pages under its position, where onResume later reads
                // its arrow mode.
                dayItem?.let { viewModel.pages[dayPosition] = it }
                this.dayItem = dayItem
            }
        }

        // Checked after the arguments are applied, so a missing itinerary id fails fast before any
        // view work.
        if (viewModel.itineraryId == -1L) {
            throw IllegalStateException("itineraryId is required")
        }

        // A new container is made on every view creation because the previous one was disposed in
        // onDestroyView, and a disposed container would immediately cancel anything added to it.
        compositeDisposable = io.reactivex.disposables.CompositeDisposable()

        return getBinding().root
    }

    override fun onDestroyView() {
        // Disposed before the binding is cleared so that a pending background load cannot deliver
        // into a destroyed view.
        compositeDisposable.dispose()
        binding = null
        super.onDestroyView()
    }

    private fun getBinding() = binding!!

    /**
     * Builds the Glide request from itineraryHolder's cache on the io scheduler and hands it to
     * BackgroundImageTarget on the main thread; itineraryHolder must be set before setupContent
     * reaches this fallback.
     */
    private fun loadBackgroundImage(view: ImageView) {
        itineraryHolder
            .cache
            .loadRequest(true, requireActivity())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(BackgroundImageTarget(view, this))
    }

    /**
     * In remove mode the chosen photo is cleared from the adapter; any other mode logs the
     * add-photo event and offers camera or gallery.
     */
    private fun onPhotoButtonClick(photoBtnMode: AddNoteView.PhotoButtonMode) {
        if (photoBtnMode == AddNoteView.PhotoButtonMode.MODE_PHOTO_REMOVE) {
            journalsAdapter!!.setPhotoPath(null)
        } else {
            (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                FirebaseManager.Event.JOURNAL_ADD_PHOTO
            )

            // show photo options dialog
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.journal_add_photo_title))
                .setItems(R.array.photo_options) { dialog, which ->
                    onPhotoOptionSelected(
                        dialog,
                        which
                    )
                }
                .show()
        }
    }

    /**
     * Index 0 of R.array.photo_options opens the camera, and every other index opens the gallery.
     */
    private fun onPhotoOptionSelected(dialog: DialogInterface, which: Int) {
        if (which == 0) { // take photo
            openCamera(requireActivity())
        } else { // choose image
            openGallery()
        }
    }

    /**
     * The date, day text and arrows are filled only when a dayItem was passed, but the arrow
     * listeners are always attached.
     */
    private fun setupDayIndicator() {
        val dayIndicatorView: DayIndicatorView = getBinding().dayIndicator
        dayItem?.let { dayItem ->
            dayIndicatorView.setDateText(dayItem.dateText)
            dayIndicatorView.setDayText(
                dayIndicatorView.resources.getString(
                    R.string.journal_day_indicator_title,
                    dayItem.dayNumber
                )
            )
            dayIndicatorView.setArrowMode(dayItem.arrowMode)
        }

        dayIndicatorView.setLeftArrowClickListener(View.OnClickListener { v -> onLeftArrowClick(v) })
        dayIndicatorView.setRightArrowClickListener(View.OnClickListener { v -> onRightArrowClick(v) })
    }

    private fun onLeftArrowClick(v: View?) {
        // The left arrow posts false and the right arrow posts true; the view model decides which
        // page that leads to.
        viewModel.postPageChange(false)
    }

    private fun onRightArrowClick(v: View?) {
        viewModel.postPageChange(true)
    }

    override fun onResume() {
        super.onResume()


        // update day indicator arrows
        if (viewModel.pages.size > 0) {
            // Assumes that, whenever pages is non-empty, it holds an entry for this dayPosition;
            // the !! throws otherwise.
            getBinding().dayIndicator.refreshArrows(viewModel.pages[dayPosition]!!.arrowMode)
        }

        // For example, returning from the edit activity or from the background skips the scroll
        // once, and a later fresh resume scrolls again.
        if (shouldScrollOnResume) {
            scrollToLastItem()
        }
        shouldScrollOnResume = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the adapter's unsent note text across recreation under JOURNAL_ADD_TEXT.
        journalsAdapter?.let { outState.putString("JOURNAL_ADD_TEXT", it.addText) }
    }

    private fun setupRecycler() {
        val swipeRefresh = getBinding().swipeRefresh
        swipeRefresh.setOnRefreshListener { onRefresh() }
        swipeRefresh.setColorSchemeResources(R.color.journal_refresh_progress)

        val journalRecycler = getBinding().journalRecycler
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of the parent.
        journalRecycler.setHasFixedSize(true)
        journalRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only upward scrolls (negative dy) count; with no dayItem the day parameter
                // becomes the string "null".
                if (!scrollReported && dy < 0) { // only on scroll up
                    (requireActivity() as? BaseActivity)
                            ?.firebaseManager
                            ?.logEvent(FirebaseManager.Event.JOURNAL_SCROLL,
                                    FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
                            )
                    scrollReported = true
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        shouldScrollOnResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters, because setupContent creates the adapter that the observers
        // registered afterwards feed.
        setupDayIndicator()
        setupRecycler()
        setupContent()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Each saveDone emission calls observeJournals, which attaches to this page's journal
        // LiveData.
        viewModel.saveDone.observe(viewLifecycleOwner) { data -> observeJournals(data) }
        viewModel.loading.observe(viewLifecycleOwner) { refreshing -> setRefreshing(refreshing) }
    }

    override fun onPhotoLoadingChanged(isLoading: Boolean) {
        journalsAdapter?.setLoading(isLoading)
    }

    /**
     * Scrolls down so that the newly attached photo preview is visible.
     */
    override fun onPhotoSelected(photoPath: String) {
        journalsAdapter?.setPhotoPath(photoPath)
        scrollToLastItem()
    }

    private fun observeJournals(data: Result<*>?) {
        // Does nothing until the view model has per-page journal data, then follows only the entry
        // for this fragment's dayPosition.
        if (viewModel.journalsByPage.size > 0) {
            val journalsLiveData = viewModel.journalsByPage[dayPosition]
            journalsLiveData?.observe(viewLifecycleOwner) { journalItems ->
                onJournalListChanged(
                    journalItems
                )
            }
        }
    }

    /**
     * Every list emission refreshes both the visible notes and the photobook placeholder.
     */
    private fun onJournalListChanged(journalItems: List<JournalItem>) {
        updateJournalList(journalItems)
        updatePhotobook(journalItems)
    }

    private fun setRefreshing(refreshing: Boolean) {
        getBinding().swipeRefresh.isRefreshing = refreshing
    }

    private fun onNoteModeChanged(photoBtnMode: AddNoteView.PhotoButtonMode) {
        onPhotoButtonClick(photoBtnMode)
    }

    private fun onNoteSubmit(pair: Pair<String?, String?>) {
        saveNote(pair.first, pair.second)
    }

    private fun onJournalPositionChanged(pair: Pair<Int, JournalItem>) {
        showJournalOptions(pair.first, pair.second)
    }

    private fun onJournalSelected(journalItem: Int) {
        // Marks the index as selected in the adapter before asking the view model to reload the
        // journals.
        journalsAdapter!!.setSelectedIndex(journalItem)
        viewModel.refreshJournals()
    }

    private fun onJournalUpdated(journalItem: JournalItem) {
        // Clears the pending photo, resets the input and stops the loading state before showing
        // the returned journal.
        journalsAdapter?.let {
            it.setPhotoPath(null)
            it.reset()
            it.setLoading(false)
            it.setJournal(journalItem)
        }
        viewModel.refreshJournals()

        // The keyboard is hidden only while the fragment still has a view.
        if (view != null) {
            hideKeyboard()
        }
    }

    override fun observeData() {
        super.observeData()

        // Routes each view-model event stream to its handler for the lifetime of the view;
        // unobserveData removes these same five streams.
        viewModel.photoButtonMode.observe(viewLifecycleOwner, EventObserver { photoBtnMode: AddNoteView.PhotoButtonMode ->
            onNoteModeChanged(
                photoBtnMode
            )
        })
        viewModel.noteDraft.observe(viewLifecycleOwner, EventObserver { pair: Pair<String?, String?> -> onNoteSubmit(pair) })
        viewModel.journalSelected.observe(viewLifecycleOwner, EventObserver { value: Pair<Int, JournalItem> -> onJournalPositionChanged(value) })
        viewModel.pageSelected.observe(viewLifecycleOwner, EventObserver { index: Int -> onJournalSelected(index) })
        viewModel.journalMoved.observe(viewLifecycleOwner, EventObserver { item: JournalItem -> onJournalUpdated(item) })
    }

    override fun unobserveData() {
        super.unobserveData()

        viewModel.photoButtonMode.removeObservers(viewLifecycleOwner)
        viewModel.noteDraft.removeObservers(viewLifecycleOwner)
        viewModel.journalSelected.removeObservers(viewLifecycleOwner)
        viewModel.pageSelected.removeObservers(viewLifecycleOwner)
        viewModel.journalMoved.removeObservers(viewLifecycleOwner)
    }

    private fun updatePhotobook(journalItems: List<JournalItem>) {
        // A missing DaysData or itinerary makes the photobook hidden.
        val daysData =
            viewModel.daysList.value as JournalsViewModel.DaysData?
        val itineraryPhotobook = if (daysData != null) daysData.itinerary?.photobookUrl else null
        val imagePath = if (dayItem != null) dayItem!!.photobookImagePath else null

        // The image shows only when the itinerary has a photobook URL, this day has no notes and
        // the day has an image path; for example, a day with one note hides it. The day's path is
        // loaded, not the URL.
        val show = itineraryPhotobook != null && journalItems.isEmpty() && imagePath != null

        getBinding().photobookImage.setVisibility(if (show) View.VISIBLE else View.GONE)

        if (show) {
            Glide.with(this)
                .load(imagePath)
                .into(getBinding().photobookImage)
        }
    }

    /**
     * Requires a BaseActivity host, because this cast throws otherwise.
     */
    private fun shareJournal(journalItem: JournalItem) {
        (requireActivity() as BaseActivity).firebaseManager.trackScreen(
            R.string.journal_share_screen,
            R.string.journal_share_action,
            { itinerary: Itinerary? -> journalTitleOf(itinerary) }
        )

        val imagePath = journalItem.imagePath
        // A non-empty image path shares the image together with the note text, and anything else
        // shares the text alone.
        if (imagePath != null && imagePath.isNotEmpty()) {
            FileShareHelper.shareImage(requireActivity(), journalItem.noteText, Uri.parse(imagePath))
        } else {
            FileShareHelper.shareText(requireActivity(), journalItem.noteText)
        }
    }

    private fun openEditJournal(journalUUID: String?) {
        // Passes the page position, the journal uuid (null when absent) and the page uuid, and the
        // result comes back through onEditResult.
        val intent = AddOrEditJournalActivity.newIntent(
            requireContext(),
            dayPosition,
            journalUUID,
            viewModel.getPageUuid(dayPosition)
        )
        editLauncher.launch(intent)
    }

    private fun showJournalOptions(position: Int, journalItem: JournalItem) {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.journal_options_title))
            .setItems(R.array.journal_options) { dialog, arrayIndex ->
                onJournalOptionSelected(position, journalItem, dialog, arrayIndex)
            }
            .show()
    }

    private fun onJournalOptionSelected(
        position: Int,
        journalItem: JournalItem,
        dialog: DialogInterface,
        arrayIndex: Int
    ) {
        // The indices follow R.array.journal_options: 0 removes, 1 shares, 2 edits and 3 moves,
        // each after logging its own event; other indices are ignored.
        when (arrayIndex) {
            0 -> {
                trackEvent(FirebaseManager.Event.JOURNAL_REMOVE)
                viewModel.updateJournalStatus(position, journalItem)
            }
            1 -> {
                trackEvent(FirebaseManager.Event.JOURNAL_SHARE)
                shareJournal(journalItem)
            }
            2 -> {
                trackEvent(FirebaseManager.Event.JOURNAL_EDIT)
                openEditJournal(journalItem.uuid)
            }
            3 -> {
                trackEvent(FirebaseManager.Event.JOURNAL_MOVE)
                viewModel.updateJournalLinks(journalItem, dayPosition)
            }
        }
    }

    private fun updateJournalList(journalItems: List<JournalItem>) {
        val journalRecycler = getBinding().journalRecycler
        var shouldScrollToBottom = true

        // The position is measured before the new list is set, so it reflects where the user was
        // in the old list.
        val layoutManager = journalRecycler.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // For example, with 10 items and lastVisible 7, 8 > 7 keeps the position, while
            // lastVisible 8 still scrolls; NO_POSITION or fewer than 2 items always scroll.
            if (layoutManager.itemCount >= 2 && lastVisible != RecyclerView.NO_POSITION && layoutManager.itemCount - 2 > lastVisible) {
                shouldScrollToBottom = false // user has scrolled away from the bottom
            }
        }

        journalsAdapter?.setJournals(journalItems)

        if (shouldScrollToBottom) {
            scrollToLastItem()
        }
    }

    /**
     * Gives the itinerary title, or null, as the label for refresh tracking.
     */
    private fun titleOf(itinerary: Itinerary?): String? {
        return itinerary?.title
    }

    /**
     * Gives the itinerary title, or null, as the label for share tracking.
     */
    private fun journalTitleOf(itinerary: Itinerary?): String? = itinerary?.title

    companion object {
        /**
         * The only factory shown that sets the day keys that onCreateView needs to pick a page.
         */
        fun newInstance(
            itineraryId: Long,
            position: Int,
            dayItem: DayItem,
            hasParticipants: Boolean
        ): JournalFragment {
            val journalFragment = JournalFragment()

            val args = buildArgs(itineraryId, hasParticipants)
            args.putSerializable("ARG_DAY_ITEM", dayItem)
            args.putInt("ARG_DAILY_POSITION", position)
            journalFragment.setArguments(args)

            return journalFragment
        }

        /**
         * Holds only the itinerary id and the participants flag, so a fragment built from these
         * alone stays on position 0 with no day.
         */
        fun buildArgs(itineraryId: Long, hasParticipants: Boolean): Bundle {
            val args = Bundle()
            args.putLong("ARG_ITINERARY_ID", itineraryId)
            args.putBoolean("ARG_HAS_PARTICIPANTS", hasParticipants)
            return args
        }

        val TAG = JournalFragment::class.java.simpleName
    }

    /**
     * NoteValidator returns null for valid input and an error message otherwise, and that message
     * is shown as a toast.
     */
    private fun saveNote(noteText: String?, pChosenImagePath: String?) {
        val errMsg = NoteValidator.validate(
            requireContext(),
            noteText,
            pChosenImagePath
        )
        if (errMsg == null) {
            (requireActivity() as? BaseActivity)
                    ?.firebaseManager
                    ?.logEvent(FirebaseManager.Event.JOURNAL_SAVE_NEW,
                            FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
                    )

            // Shows the adapter's loading state before the save, and onJournalUpdated later turns
            // it off.
            journalsAdapter!!.setLoading(true)
            viewModel.saveNote(
                dayPosition,
                noteText,
                pChosenImagePath
            ) // As soon as object is saved in the local database it appears in list
        } else {
            Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupContent() {
        // When the fragment is detached, the day number is logged and the adapter is never
        // created, so later ?. calls on journalsAdapter do nothing.
        if (!isAdded) {
            Logger.logException(
                Exception("day#" + viewModel.getDayNumber(dayPosition) + "|Fragment not added")
            )
            return
        }

        // A non-null page uuid is loaded directly by Glide with full disk caching and the two
        // background transformations, and a null one falls back to the itinerary holder's cached
        // request.
        val backgroundImagePath = viewModel.getPageUuid(dayPosition)
        if (backgroundImagePath != null) {
            val requestOptions = RequestOptions
                .diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(BaseTransformations.background, ExtraTransformations.background)
            Glide.with(this)
                .load(backgroundImagePath)
                .apply(requestOptions)
                .into(getBinding().journalFragmentBackgroundImage)
        } else {
            loadBackgroundImage(getBinding().journalFragmentBackgroundImage)
        }

        // The adapter receives the view model itself, and the list data arrives later through
        // onJournalListChanged.
        journalsAdapter = JournalsAdapter(viewModel)
        getBinding().journalRecycler.setAdapter(journalsAdapter)
    }

    private fun onEditResult(result: ActivityResult) {
        // Only a successful edit reloads this page, but any return suppresses the next scroll on
        // resume.
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.refreshJournals(dayPosition)
        }
        shouldScrollOnResume = false
    }

    private fun onRefresh() {
        // Reloads only this fragment's page, and the swipe spinner is driven by viewModel.loading.
        viewModel.refreshJournals(dayPosition)
        (requireActivity() as BaseActivity).firebaseManager.trackScreen(
            R.string.journal_refresh_screen,
            R.string.journal_refresh_action,
            { itinerary: Itinerary? -> this.titleOf(itinerary) }
        )
    }

    private fun scrollToLastItem() {
        // Does nothing before setupContent has created the adapter.
        journalsAdapter?.let {
            getBinding()
                .journalRecycler
                .scrollToPosition(it.itemCount - 1)
        }
    }

    /**
     * Tags the event with this page's day number and is skipped when the host is not a
     * BaseActivity.
     */
    private fun trackEvent(event: FirebaseManager.Event) {
        (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
            event,
            FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
        )
    }

    /**
     * Receives the Glide request from the itinerary cache and applies it to the view once it
     * arrives.
     */
    internal class BackgroundImageTarget(
        private val view: ImageView,
        private val fragment: JournalFragment
    ) : SimpleObserver<RequestBuilder<Drawable>>() {

        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            // Adds the subscription to the fragment's container so that onDestroyView cancels a
            // load still in flight.
            fragment.compositeDisposable.add(d)
        }

        public override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
            fileDrawableRequestBuilder.into(view)
        }
    }

    /**
     * Opens the camera with the given activity once permissions are granted.
     */
    fun onPermissionsGranted(activity: Activity) = openCamera(activity)

    /**
     * Returns the fragment itself.
     */
    val presenter get() = this

    /**
     * Gives the page position, not an id from the day.
     */
    fun dayId() = dayPosition

    /**
     * Saves a note with no image for the given position, without validation, analytics or the
     * loading state that the private saveNote adds.
     */
    fun saveNote(noteText: String?, dayPosition: Int) = viewModel.saveNote(dayPosition, noteText, null)

    /**
     * Passes the mode to the view model, whose photoButtonMode event then reaches
     * onNoteModeChanged.
     */
    fun onPhotoButtonModeChanged(photoBtnMode: AddNoteView.PhotoButtonMode) = viewModel.setPhotoButtonMode(photoBtnMode)
}
