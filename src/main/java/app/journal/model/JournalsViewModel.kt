/*
 * Backs a journal screen that shows one page per itinerary day and the journal notes filed under
 * each page. loadDays reads the itinerary, its dailies, a participant flag and all journals in one
 * zip, builds the pages into pages, creates one LiveData per page in journalsByPage and then calls
 * loadJournals, which splits the fetched journal list across those pages. Page-based calls such as
 * getDayNumber and updateJournalLinks therefore only have data after that path has run. Every
 * repository call runs on the io scheduler, returns on the main scheduler and reports through a
 * private MutableLiveData exposed read-only. Each operation keeps its own Disposable and disposes
 * the previous one before resubscribing, while drafts, the edited journal uuid and picked image
 * paths are held as plain mutable state between calls.
 */
package app.journal.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import util.Result
import app.util.SchedulersProvider
import app.itinerary4.FeatureCheck
import dailies.Daily
import app.db.entity.DbJournal
import app.db.entity.DbJournalWithAsset
import app.db.entity.Itinerary
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import app.sync.DailyRepository
import app.sync.ItinerarySync
import app.sync.JournalRepository
import resources.Strings
import app.storage.FileUtils
import app.storage.PhotobookAssets
import app.validation.NoteValidator
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.io.File

/**
 * connectivityUtils.isEnabled() decides whether refreshes go through the enqueued sync job or read
 * journals directly, and androidAssetsUtils supplies the photobook images cycled over the pages.
 */
class JournalsViewModel(
        private val schedulersProvider: SchedulersProvider,
        private val journalObservables: JournalRepository,
        private val itineraryHolder: ItineraryHolder,
        private val dailyObservables: DailyRepository,
        private val clientObservables: ItinerarySync,
        private val serviceStarter: WorkScheduler,
        private val connectivityUtils: FeatureCheck,
        private val androidAssetsUtils: PhotobookAssets) : ViewModel() {

    /**
     * Raw result of zipDaysData, before any page is built: the itinerary's dailies, the itinerary
     * itself, the flag from getItineraryItems and every journal of the itinerary.
     */
    data class DaysWrapper(
            val days: List<Daily>,
            val itinerary: Itinerary,
            val hasParticipants: Boolean,
            val journals: List<DbJournal>)

    /**
     * What daysList publishes: the built pages in page order, the itinerary, the
     * savedInstanceState passed to loadDays unchanged, and the participant flag from the zip.
     */
    data class DaysData(
            val days: List<DayItem>,
            val itinerary: Itinerary,
            val bundle: Bundle?,
            val hasParticipants: Boolean)

    /**
     * Entries of the suggestions list built by updateJournalLinks; onJournalAction hands a chosen
     * PageNavigation to the repository's moveJournal together with the JournalToMove uuid found in
     * that same list.
     */
    sealed class JournalAction {
        sealed class PageNavigation : JournalAction() {
            /**
             * Move target on a neighbouring page, identified by that page's dayNumber.
             */
            sealed class DayNavigation(open val dayNumber: Int) : PageNavigation() {
                data class Next(override val dayNumber: Int) : DayNavigation(dayNumber)
                data class Previous(override val dayNumber: Int) : DayNavigation(dayNumber)
            }

            /**
             * Move target next to another journal on the same page; offset is how many places that
             * journal sits from the one being moved, and is always positive.
             */
            sealed class JournalNavigation(open val uuid: String, open val offset: Int) : PageNavigation() {
                data class Next(override val uuid: String, override val offset: Int) : JournalNavigation(uuid, offset)
                data class Previous(override val uuid: String, override val offset: Int) : JournalNavigation(uuid, offset)
            }
        }

        /**
         * Marks the journal whose move targets the list describes.
         */
        data class JournalToMove(val uuid: String) : JournalAction()
    }

    /**
     * Stays 0 until zipDaysData copies the loaded itinerary's id; journal fetches and addJournal
     * use it, so they pass 0 if run before loadDays gets that far.
     */
    var itineraryId: Long = 0
        private set

    /**
     * One slot per operation: starting an operation disposes its previous subscription so a late
     * result from an earlier call is never delivered, and onCleared disposes all nine.
     */
    private var saveJob: Disposable? = null
    private var journalsJob: Disposable? = null
    private var loadJob: Disposable? = null
    private var noteJob: Disposable? = null
    private var daysJob: Disposable? = null
    private var pendingJob: Disposable? = null
    private var moveJob: Disposable? = null
    private var addNoteJob: Disposable? = null
    private var imageJob: Disposable? = null


    /**
     * Errors as (message, throwable), either of which may be null: validation sends only a
     * message, most failures only the throwable, and move or note failures send both as null.
     */
    private val _errors = MutableLiveData<Result<Pair<String?, Throwable?>>>()
    val errors: LiveData<Result<Pair<String?, Throwable?>>> get() = _errors
    private val _daysList = MutableLiveData<DaysData>()
    val daysList: LiveData<DaysData> get() = _daysList
    private val _journalInfo = MutableLiveData<DbJournalWithAsset>()
    val journalInfo: LiveData<DbJournalWithAsset> get() = _journalInfo
    private val _imageResult = MutableLiveData<Result<String>>()
    val imageResult: LiveData<Result<String>> get() = _imageResult
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    private val _daysLoaded = MutableLiveData<Result<Unit>>()
    val daysLoaded: LiveData<Result<Unit>> get() = _daysLoaded
    private val _suggestions = MutableLiveData<List<JournalAction>>()
    val suggestions: LiveData<List<JournalAction>> get() = _suggestions
    /**
     * Page index to day, filled by onDaysZipped from the built day list; keys are list positions
     * starting at 0.
     */
    val pages = HashMap<Int, DayItem>()
    /**
     * One LiveData of journal items per page key, reset to an empty list each time onDaysZipped
     * runs and filled by setJournalsForPage.
     */
    val journalsByPage = HashMap<Int, MutableLiveData<List<JournalItem>>>()
    private val _daysTitle = MutableLiveData<Result<Any?>>()
    val daysTitle: LiveData<Result<Any?>> get() = _daysTitle
    private val _pageSelected = MutableLiveData<Result<Int>>()
    val pageSelected: LiveData<Result<Int>> get() = _pageSelected
    private val _noteDraft = MutableLiveData<Result<Pair<String?, String?>>>()
    val noteDraft: LiveData<Result<Pair<String?, String?>>> get() = _noteDraft
    private val _saveResult = MutableLiveData<Result<String>>()
    val saveResult: LiveData<Result<String>> get() = _saveResult
    private val _pageChanged = MutableLiveData<Result<Boolean>>()
    val pageChanged: LiveData<Result<Boolean>> get() = _pageChanged
    private val _photoButtonMode = MutableLiveData<Result<AddNoteView.PhotoButtonMode>>()
    val photoButtonMode: LiveData<Result<AddNoteView.PhotoButtonMode>> get() = _photoButtonMode
    private val _noteSaved = MutableLiveData<Result<JournalItem>>()
    val noteSaved: LiveData<Result<JournalItem>> get() = _noteSaved
    private val _journalSelected = MutableLiveData<Result<Pair<Int, JournalItem>>>()
    val journalSelected: LiveData<Result<Pair<Int, JournalItem>>> get() = _journalSelected

    /**
     * Copies the picked content uri into a file through FileUtils off the main thread; the path is
     * stored as imagePath and sent to imageResult, while a null path and a thrown error both end
     * as the same generic exception in errors.
     */
    fun loadImage(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics) {
        fun decodeImage(): String? {
            return FileUtils.savePickedImage(applicationContext, contentUri, displayMetrics)
        }

        imageJob?.dispose()
        imageJob = Single.fromCallable { decodeImage() }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(
                        { onImagePathLoaded(it) },
                        { onImageError(it) },
                )
    }

    fun setHasParticipants(value: Boolean) {
        hasParticipants = value
    }

    /**
     * pageIndex -1 fills every page, any other value only the entry at that position of the pages
     * iteration. Example: pages for days 1, 2 and 3 with journals on days 0, 2 and 5 put them on
     * pages 0, 1 and 2. Each match is copied into a new JournalItem with the same fields.
     */
    private fun setJournalsForPage(
            pageIndex: Int = -1,
            journals: List<JournalItem>) {
        if (pages.size > 0) {
            for ((i, entry) in pages.entries.withIndex()) {
                if (pageIndex == i || pageIndex == -1) {
                    // Journals before the first day go to the first page, journals after the last day to the last page.
                    journalsByPage[i]?.setValue(
                            journals.filter {
                                (it.dayNumber == entry.value.dayNumber || (it.dayNumber < 1 && i == 0) || (i == pages.size - 1 && it.dayNumber > entry.value.dayNumber))
                            }.map {
                                with(it) { JournalItem(uuid, dayNumber, syncAction, dateText, noteText, imagePath) }
                            })
                }
            }
        } else {
            // With no pages every journal goes to page 0 with day 0; the ?. call makes this a
            // no-op when no LiveData exists for page 0, as before onDaysZipped has run.
            journalsByPage[0]?.setValue(journals.map {
                JournalItem(it.uuid, 0, it.syncAction, it.dateText, it.noteText, it.imagePath)
            })
        }
    }

    /**
     * Only republishes the choice; nothing is loaded here.
     */
    fun selectJournal(position: Int, journalItem: JournalItem) {
        _journalSelected.setValue(Result(Pair(position, journalItem)))
    }

    /**
     * Gives the path of the page's daily image, or null when the page is missing, has no image or
     * the path is blank.
     */
    fun getPageUuid(position: Int) = pages[position]?.dailyImage?.path()?.takeIf { it.isNotBlank() }

    /**
     * Shows loading and enqueues a background journal sync for itineraryId; loading is cleared
     * only when a loadJournals call finishes.
     */
    fun startSyncAndLoad() {
        _loading.setValue(true)
        serviceStarter.enqueueSyncJournal(itineraryId, null)
    }

    fun setPhotoButtonMode(photoBtnMode: AddNoteView.PhotoButtonMode) {
        _photoButtonMode.setValue(Result(photoBtnMode))
    }

    /**
     * Loads the journal with its asset and publishes it to journalInfo; the move itself is done by
     * onJournalAction. A failure sends an error with neither message nor throwable.
     */
    fun moveJournal(journalUUID: String) {
        moveJob?.dispose()
        moveJob = journalObservables.getJournalWithAsset(journalUUID)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(
                        { publishJournalInfo(it) },
                        { onMoveError(it) },
                )
    }

    /**
     * A validation failure publishes the validator's message and stops. With journalUuid set the
     * existing journal is updated and then reread; otherwise a new journal is added on the day of
     * the page at position, 0 if there is none. Both paths yield (uuid, path, journal), and only
     * the journal reaches daysTitle.
     */
    fun addNote(context: Context, position: Int, text: String?, path: String?) {
        val error = NoteValidator.validate(context, text, path)
        if (error != null) {
            _errors.setValue(Result(error to null))
        } else {
            val completable = journalUuid?.let { journalObservables.updateJournal(it, text, path).andThen(journalObservables.getJournal(it)).map { j -> Triple(j.uuid, path, j) } }
                    ?: journalObservables.addJournal(itineraryId, text, path, getDayNumber(position)).map { Triple(it.first.uuid, it.second, it.first) }

            addNoteJob?.dispose()
            addNoteJob = completable.subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.main())
                    .subscribe(
                            { emitDaysTitle(it) },
                            { onAddNoteError(context, it) },
                    )
        }
    }

    /**
     * On API 29 and above the image is written to MediaStore in the background; success emits
     * nothing and only failures reach errors. Below 29 nothing is written here and the path is
     * only posted to saveResult.
     */
    fun saveImageToGallery(path: String, contentResolver: ContentResolver) {
        if (Build.VERSION.SDK_INT >= 29) {
            saveJob?.dispose()
            saveJob = createSaveImageCompletable(path, contentResolver)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.main())
                    .subscribe(
                            {},
                            { _errors.setValue(Result(null to it)) }
                    )
        } else {
            _saveResult.setValue(Result(path))
        }
    }

    /**
     * Starting point of the screen: loads the itinerary, zips its data and builds the pages in
     * onDaysZipped, which also starts the first journal load. Errors are dropped, so neither
     * daysList nor daysLoaded fires on failure.
     */
    fun loadDays(savedInstanceState: Bundle?) {
        daysJob?.dispose()
        daysJob = itineraryHolder.loadItinerary()
                .flatMap { itinerary -> zipDaysData(itinerary) }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(
                        { onDaysZipped(savedInstanceState, it) },
                        { onDaysError(it) }
                )
    }

    fun onJournalAction(item: JournalAction) {
        when (item) {
            is JournalAction.PageNavigation -> {
                // The source is the JournalToMove in the latest suggestions; without one the
                // navigation is ignored, as is every non-navigation action.
                val sourceJournal = suggestions.value
                        ?.firstOrNull { it is JournalAction.JournalToMove } as? JournalAction.JournalToMove

                if (sourceJournal != null) {
                    pendingJob?.dispose()
                    // toSingleDefault turns the move Completable into a Single so the full journal
                    // refetch can be chained after it.
                    pendingJob = journalObservables.moveJournal(item, sourceJournal.uuid).toSingleDefault(Unit)
                            .flatMap { _ -> reloadJournalsSingle(Unit) }
                            .subscribeOn(schedulersProvider.io())
                            .observeOn(schedulersProvider.main())
                            .subscribe(
                                    { onJournalsLoaded(it) },
                                    { onJournalsError(it) }
                            )
                }
            }
            else -> {}
        }
    }

    /**
     * Fetches all journals of itineraryId and hands them to setJournalsForPage; doFinally clears
     * loading whether the fetch succeeds, fails or is disposed.
     */
    fun loadJournals(pageIndex: Int = -1) {
        journalsJob?.dispose()
        journalsJob = journalObservables.fetchJournalList(itineraryId, hasParticipants)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .doFinally { _loading.setValue(false) }
                .subscribe(
                        { setJournalsForPage(pageIndex, it) },
                        { onLoadJournalsError(it) }
                )
    }

    /**
     * When the feature check passes a sync is enqueued instead of a local load; otherwise journals
     * are read locally unless loadJournalsIfNotConnected is false.
     */
    fun refreshJournals(pageIndex: Int = -1, loadJournalsIfNotConnected: Boolean = true) {
        if (connectivityUtils.isEnabled()) {
            startSyncAndLoad()
        } else if (loadJournalsIfNotConnected) {
            loadJournals(pageIndex)
        }
    }

    // Builds the move targets for a journal: neighbouring days and the other journals of the page.
    fun updateJournalLinks(journalItem: JournalItem, pageIndex: Int): Unit? {
        // Returns null when the page has no journal LiveData or value, or the item is not among
        // its journals; POST_ADD items are left out of both the lookup and the targets.
        val journals = journalsByPage[pageIndex]?.value
                ?.filter { it.syncAction != DbJournal.SyncAction.POST_ADD } ?: return null

        val nextJournal = journals.firstOrNull { it.uuid == journalItem.uuid && it.uuid != null } ?: return null
        // offset is the item's place in the filtered list. Example: filtered journals A, B, C and
        // item B on page 1 of three give previous day, A at distance 1, B to move, C at distance
        // 1, next day.
        val offset = journals.indexOf(journalItem)
        val actions: MutableList<JournalAction> = ArrayList()

        pages[pageIndex - 1]?.apply {
            actions.add(JournalAction.PageNavigation.DayNavigation.Previous(dayNumber))
        }

        journals.forEachIndexed { index, journal ->
            journal.uuid?.also {
                if (it == nextJournal.uuid) {
                    actions.add(JournalAction.JournalToMove(it))
                } else if (index < offset) {
                    actions.add(JournalAction.PageNavigation.JournalNavigation.Previous(it, offset - index))
                } else if (index > offset) {
                    actions.add(JournalAction.PageNavigation.JournalNavigation.Next(it, index - offset))
                }
            }
        }

        pages[pageIndex + 1]?.apply {
            actions.add(JournalAction.PageNavigation.DayNavigation.Next(dayNumber))
        }

        // A single action can only be the JournalToMove itself, which offers no target, so
        // suggestions then keeps its previous value.
        if (actions.size > 1) {
            _suggestions.setValue(actions)
        }

        return Unit
    }

    fun postPageChange(next: Boolean) {
        _pageChanged.setValue(Result(next))
    }

    /**
     * Items without a uuid are skipped. toSingleDefault(true) makes the flag always true on
     * success, so position is then sent to pageSelected; failures are dropped.
     */
    fun updateJournalStatus(position: Int, item: JournalItem) {
        val uuid = item.uuid ?: return
        loadJob?.dispose()
        loadJob = journalObservables.changeJournalStatus(uuid).toSingleDefault(true)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(
                        { onJournalStatusChanged(position, it) },
                        { ignoreErrorUnit(it) }
                )
    }

    /**
     * Builds pages in order: a day-0 page when some journal has dayNumber below 1, one page per
     * day from 1 to the day count, and one page after the last day when some journal lies beyond
     * it. Example: 3 days with journals on days 0 and 5 give pages for days 0, 1, 2, 3 and 4.
     */
    private fun buildDayList(
            itinerary: Itinerary,
            dailies: List<Daily>,
            journals: List<DbJournal>): List<DayItem> {
        val pageDays: MutableList<DayItem> = ArrayList()

        // The page count covers the itinerary duration and, unless it is fixed, the last daily as well.
        val itineraryDays = if (itinerary.isFixedLength) {
            TimeMath.getDays(itinerary).toInt()
        } else {
            val durationDays = TimeMath.getDays(itinerary).toInt()
            // Largest dayNumber among the dailies, starting from the first one; a null start,
            // including an empty list, stays null and counts as 1. Example: duration 5 with
            // dailies on days 3, 7 and 6 gives 7 days.
            val feSumDays = dailies.firstOrNull()?.dayNumber
            val maxDifference =
                    dailies.drop(1).fold(
                        feSumDays, { acc, dailyItem ->
                            val feDayNum = dailyItem.dayNumber
                            if (acc != null && feDayNum != null && acc < feDayNum) {
                                feDayNum
                            } else {
                                acc
                            }
                        })

            kotlin.math.max(durationDays, maxDifference ?: 1)
        }

        if (journals.any { it.dayNumber < 1 }) {
            pageDays.add(DayItem(0, null, TimeMath.getDayForDaily(0, itinerary)))
        }

        // Asset images are assigned to the days in turn, starting over after the last one.
        val assetCount = androidAssetsUtils.assetCount()
        // assetIndex is null when assetCount is null, so no page gets a photobook image then. With
        // 3 assets, days 1 to 5 get assets 0, 1, 2, 0, 1.
        var assetIndex = assetCount?.let { 0 }
        for (cur in 1..itineraryDays) {
            // Days without a matching daily get a null asset.
            val feDaily = dailies.firstOrNull { it.dayNumber == cur }
            val value = feDaily?.asset
            val day = TimeMath.getDayForDaily(cur, itinerary)
            val assetUrl = assetIndex?.let { androidAssetsUtils.assetUrl(it) }
            pageDays.add(DayItem(cur, value, day, photobookImagePath = assetUrl))

            if (assetCount != null && assetIndex != null) {
                assetIndex =
                        when (assetIndex) {
                            assetCount - 1 -> {
                                0
                            }
                            else -> {
                                assetIndex + 1
                            }
                        }
            }
        }

        if (journals.any { it.dayNumber > itineraryDays }) {
            pageDays.add(DayItem(itineraryDays + 1, null, TimeMath.getDayForDaily(itineraryDays + 1, itinerary)))
        }

        return pageDays
    }

    /**
     * Always adds a new journal, ignoring journalUuid, on the day of the page at position and
     * builds the item with the current time; emitNoteJournal then sets its day from the page
     * again. Failures send an empty error.
     */
    fun saveNote(position: Int, noteText: String?, pChosenImagePath: String?) {
        noteJob?.dispose()
        noteJob = journalObservables.addJournal(itineraryId, noteText, pChosenImagePath, getDayNumber(position))
                .map { (journal, path) ->
                    journalObservables.buildJournalItem(journal, System.currentTimeMillis(), hasParticipants, path)
                }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(
                        { emitNoteJournal(position, it) },
                        { onNoteError(it) },
                )
    }

    /**
     * Returns 0 both for a day-0 page and for a position without a page.
     */
    fun getDayNumber(position: Int) = pages[position]?.dayNumber ?: 0

    fun postNote(noteText: String?, chosenImagePath: String?) {
        _noteDraft.setValue(Result(noteText to chosenImagePath))
    }

    private fun onImagePathLoaded(imagePath: String?) {
        if (imagePath == null) {
            _errors.setValue(Result(null to Exception("Error getting image")))
        } else {
            this.imagePath = imagePath
            _imageResult.setValue(Result(imagePath))
        }
    }

    private fun onImageError(error: Throwable) {
        _errors.setValue(Result(null to Exception("Error getting image")))
    }

    private fun onDaysError(error: Throwable) {
        // Errors while loading the days are ignored.
    }

    private fun onMoveError(error: Throwable) {
        _errors.setValue(Result(null to null))
    }

    private fun onAddNoteError(context: Context, error: Throwable) {
        _errors.setValue(Result(context.getString(Strings.errorNoteNotSaved) to null))
    }

    private fun onJournalsError(error: Throwable) {
        _errors.setValue(Result(null to error))
    }

    private fun onNoteError(error: Throwable) {
        _errors.setValue(Result(null to null))
    }

    override fun onCleared() {
        saveJob?.dispose()
        journalsJob?.dispose()
        loadJob?.dispose()
        noteJob?.dispose()
        daysJob?.dispose()
        pendingJob?.dispose()
        moveJob?.dispose()
        addNoteJob?.dispose()
        imageJob?.dispose()
        super.onCleared()
    }

    /**
     * Runs after a move: fills all pages from the reloaded list, then enqueues a sync if the
     * feature check passes, without a second local load.
     */
    private fun onJournalsLoaded(items: List<JournalItem>) {
        setJournalsForPage(journals = items)
        refreshJournals(loadJournalsIfNotConnected = false)
    }

    private fun onLoadJournalsError(error: Throwable) {
        _errors.setValue(Result(null to error))
    }

    private fun onJournalStatusChanged(pageNumber: Int, loaded: Boolean) {
        if (loaded) {
            _pageSelected.setValue(Result(pageNumber))
        }
    }

    private fun ignoreErrorUnit(error: Throwable) {
        // Do nothing.
    }

    private fun publishJournalInfo(journalInfo: DbJournalWithAsset) {
        _journalInfo.setValue(journalInfo)
    }

    /**
     * When set, addNote updates this journal instead of creating one.
     */
    private var journalUuid: String? = null
    private var noteText: String? = null
    private var imagePath: String? = null
    private var photoPath: String? = null
    /**
     * Passed to fetchJournalList and buildJournalItem; only setHasParticipants changes it, since
     * the flag from the day zip goes only into DaysData.
     */
    private var hasParticipants = true

    /**
     * Runs on the io thread inside loadDays and sets itineraryId before building the id-based
     * queries. The zip waits for all three Singles and fails when any of them fails.
     */
    private fun zipDaysData(itinerary: Itinerary): SingleSource<DaysWrapper> {
        itineraryId = itinerary.id
        val s1 = dailyObservables.queryDailies(itinerary, true, true)
        val s2 = clientObservables.getItineraryItems(itineraryId)
        val s3 = journalObservables.queryJournalsAsync(itineraryId)

        return Single.zip(s1, s2, s3) { dailies, participants, journalsAll ->
            DaysWrapper(dailies, itinerary, participants, journalsAll)
        }
    }

    /**
     * Creates a pending MediaStore image in a DCIM subfolder, re-encodes the decoded file into it
     * as JPEG at quality 100, then clears IS_PENDING so the image becomes visible. An undecodable
     * file deletes the entry and throws, which reaches errors; a null insert uri returns null,
     * otherwise the update's row count. RELATIVE_PATH and IS_PENDING need API 29, matching the
     * check in saveImageToGallery.
     */
    private fun insertJpeg(path: String, cr: ContentResolver): Int? {
        val src = File(path)
        var ret: Int? = null
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, src.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/galsatia")
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = cr.insert(MediaStore.Images.Media.getContentUri("external_primary"), values)
        if (uri != null) {
            val bmp = BitmapFactory.decodeFile(path)
            if (bmp == null) {
                cr.delete(uri, null, null)
                throw IllegalStateException("Error decoding image")
            }
            val os = cr.openOutputStream(uri)
            if (os != null) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
            }
            os?.close()
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            ret = cr.update(uri, values, null, null)
        }
        return ret
    }

    /**
     * The Unit parameter only lets this fit the flatMap in onJournalAction.
     */
    private fun reloadJournalsSingle(value: Unit) = journalObservables.fetchJournalList(itineraryId, hasParticipants)

    /**
     * Copies the item with the day number of the page at position, 0 when there is no such page.
     */
    private fun emitNoteJournal(position: Int, journal: JournalItem) {
        val j = JournalItem(journal.uuid, pages[position]?.dayNumber ?: 0, journal.syncAction, journal.dateText, journal.noteText, journal.imagePath)
        _noteSaved.setValue(Result(j))
    }

    private fun emitDaysTitle(result: Triple<*, *, *>) {
        _daysTitle.setValue(Result(result.third))
    }

    /**
     * Order matters: pages must exist before their LiveData in journalsByPage, and both before
     * loadJournals, whose results are dropped for pages without LiveData. The destructured
     * hasParticipants shadows the field and leaves it unchanged.
     */
    private fun onDaysZipped(bundle: Bundle?, wrapper: DaysWrapper) {
        val (days, itinerary, hasParticipants, journals) = wrapper

        val dayItems = buildDayList(itinerary, days, journals)
        pages.putAll(dayItems.withIndex().associate { it.index to it.value })
        pages.values.forEachIndexed { i, item ->
            item.arrowMode = DayIndicatorView.arrowModeFor(pages.size, i)
        }

        // Every call replaces the LiveData for each page key, so observers of an earlier instance
        // stop receiving journals.
        pages.keys.forEach { journalsByPage[it] = MutableLiveData<List<JournalItem>>(arrayListOf()) }

        _daysList.setValue(DaysData(pages.values.toList(), itinerary, bundle, hasParticipants))

        // The sync uses itineraryHolder.itineraryId, not the itineraryId field.
        if (connectivityUtils.isEnabled()) {
            serviceStarter.enqueueSyncJournal(itineraryHolder.itineraryId, null)
        }

        loadJournals()
        _daysLoaded.setValue(Result(Unit))
    }

    private fun createSaveImageCompletable(
            path: String,
            contentResolver: ContentResolver
    ): Completable {
        return Completable.fromCallable { insertJpeg(path, contentResolver) }
    }

    /**
     * Alias of daysLoaded, so it fires when the days finish loading, not after a gallery save.
     */
    val saveDone: LiveData<Result<Unit>> get() = daysLoaded

    /**
     * Alias of noteSaved, so it fires when saveNote completes.
     */
    val journalMoved: LiveData<Result<JournalItem>> get() = noteSaved

    fun getJournalUuid() = journalUuid

    fun setJournalUuid(value: String?) {
        journalUuid = value
    }

    fun getNoteText() = noteText

    fun setNoteText(value: String?) {
        noteText = value
    }

    fun getImagePath() = imagePath

    fun setImagePath(value: String?) {
        imagePath = value
    }

    fun getPhotoPath() = photoPath

    fun setPhotoPath(value: String?) {
        photoPath = value
    }
}
