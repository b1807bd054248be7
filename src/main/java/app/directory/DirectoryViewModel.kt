/*
 * Holds the directory entry on screen and exposes LiveData for its title, its child buttons,
 * playback state and one-off click, error, landscape, fullscreen and not-found events. Each loader
 * runs a repository Rx stream on the io scheduler and delivers on the main scheduler. Each kind of
 * request keeps its own Disposable, so a new request cancels the pending one of that kind, and
 * onCleared disposes all of them. Most loaders read currentItem, so openDirectory or loadItem must
 * fill it first; until then they do nothing. The autoplay id and flag stored by loadItem are later
 * read by loadParent.
 */
package app.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import itinerary.buttons.ButtonItems
import itinerary.buttons.ButtonState
import itinerary.buttons.ButtonType
import java.util.NoSuchElementException
import app.itinerary.task.ItineraryTaskManager
import app.db.entity.Itinerary
import rq.DirectoryEntry
import rq.DirectoryGroup
import model.DirectoryItem
import app.model.ButtonItem
import app.util.removeDuplicateEntries
import util.Result
import app.util.SchedulersProvider
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.itinerary5.ItineraryDataRepository
import galsatia.pgs.com.galsatia.R
import logging.Logger

class DirectoryViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val directoriesRepository: ItineraryDataRepository,
    private val serviceStarter: WorkScheduler,
    private val localBroadcastManager: androidx.localbroadcastmanager.content.LocalBroadcastManager,
    private val galsatiaLogger: Logger,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    /**
     * Each kind of request has its own slot. loadItem and loadParent share directoryDisposable, so
     * either one cancels the other's pending stream.
     */
    private var directoryDisposable: io.reactivex.disposables.Disposable? = null
    private var listDisposable: io.reactivex.disposables.Disposable? = null
    private var detailsDisposable: io.reactivex.disposables.Disposable? = null
    private var autoplayDisposable: io.reactivex.disposables.Disposable? = null

    private val _currentItem = MutableLiveData<DirectoryEntry>()
    val currentItem: LiveData<DirectoryEntry>
        get() = _currentItem
    /**
     * These two are written only when loadItem gets a non-null autoplay, and they are read only by
     * loadParent.
     */
    private var lastDirectoryId: Long? = null
    private var autoplayFlag: Boolean? = null

    /**
     * This is null unless the current item is a root, even when a title has been loaded.
     */
    val currentTitle: String?
        get() = title.value.takeIf { isCurrentItemRoot }

    /**
     * The value is -1 while no entry has been loaded.
     */
    val currentId: Long
        get() = currentItem.value?.id ?: -1

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title
    private val _titleWithFlag = MutableLiveData<Pair<String, Boolean>>()
    val titleWithFlag: LiveData<Pair<String, Boolean>>
        get() = _titleWithFlag
    private val _items = MutableLiveData<List<ButtonItems>>()
    val items: LiveData<List<ButtonItems>>
        get() = _items

    /**
     * Every emission below is wrapped in a new util.Result instance.
     */
    private val _itemClick = MutableLiveData<Result<ButtonItem>>()
    val itemClick: LiveData<Result<ButtonItem>>
        get() = _itemClick
    private val _error = MutableLiveData<Result<Pair<Int, Throwable?>>>()
    val error: LiveData<Result<Pair<Int, Throwable?>>>
        get() = _error
    private val _landscapeState = MutableLiveData<Result<Boolean>>()
    val landscapeState: LiveData<Result<Boolean>>
        get() = _landscapeState
    private val _landscapeChangeEvent = MutableLiveData<Result<Boolean>>()
    val landscapeChangeEvent: LiveData<Result<Boolean>>
        get() = _landscapeChangeEvent
    private val _fullscreenEvent = MutableLiveData<Result<Boolean>>()
    val fullscreenEvent: LiveData<Result<Boolean>>
        get() = _fullscreenEvent
    private val _notFoundEvent = MutableLiveData<Result<DirectoryEntry>>()
    val notFoundEvent: LiveData<Result<DirectoryEntry>>
        get() = _notFoundEvent
    /**
     * This starts as true before any entry is loaded; loadItem and loadParent overwrite it.
     */
    private val _playingState = MutableLiveData<Boolean>(true)
    val playingState: LiveData<Boolean>
        get() = _playingState

    val currentName: String
        get() = currentItem.value?.name ?: ""

    /**
     * With no entry loaded, this reads as enabled (true) and as not root (false).
     */
    val isCurrentItemEnabled
        get() = currentItem.value?.isEnabled ?: true

    val isCurrentItemRoot
        get() = currentItem.value?.isRoot ?: false

    fun openDirectory(item: DirectoryEntry) {
        loadItem(item)
    }

    fun registerProgressReceiver(progressChangeReceiver: ItineraryTaskManager.TaskProgressReceiver) {
        localBroadcastManager.registerReceiver(
            progressChangeReceiver,
            ItineraryTaskManager.progressFilter
        )
    }

    /**
     * All four arguments are passed unchanged to the repository's scheduleNotification.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Void? = { null }, value: Long? = null) {
        directoriesRepository.scheduleNotification(categoryResId, actionResId, label, value)
    }

    fun setLandscape(isLandscape: Boolean) {
        _landscapeState.value = util.Result(isLandscape)
    }

    /**
     * Nothing is queued while no entry is loaded. Otherwise the current entry's path and id are
     * handed to the work scheduler.
     */
    fun startDirectoryService() {
        currentItem.value?.let { item ->
            serviceStarter.enqueueDirectoryAssets(item.path, item.id)
        }
    }

    fun setLandscapeChange(isLandscape: Boolean) {
        _landscapeChangeEvent.value = util.Result(isLandscape)
    }

    fun unregisterProgressReceiver(progressChangeReceiver: ItineraryTaskManager.TaskProgressReceiver) {
        localBroadcastManager.unregisterReceiver(progressChangeReceiver)
    }

    fun loadDirectories() {
        // With no current entry, the existing list is left as it is and nothing is disposed.
        currentItem.value?.let {
            // The previous list stream is disposed first, so a slower earlier result cannot
            // overwrite the list for the current entry.
            listDisposable?.dispose()
            // Each child becomes a DIRECTORY_ATTACHMENT button whose click posts that child to
            // itemClick. The list then goes through removeDuplicateEntries under the tag
            // "directories". A failure posts error_default together with its throwable.
            listDisposable = directoriesRepository
                .loadChildDirectories(it.id, it.path)
                .map { assets ->
                    removeDuplicateEntries(
                        assets.map { asset ->
                            ButtonItems.Button(
                                ButtonType.DIRECTORY_ATTACHMENT,
                                asset.title,
                                asset.icon,
                                ButtonState.Default
                            ) { _itemClick.value = util.Result(asset) }
                        },
                        galsatiaLogger,
                        firebaseManager,
                        "directories"
                    )
                }
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe({ _items.value = it }, { _error.value = util.Result(R.string.error_default to it) })
        }
    }

    fun loadItem(directoryItem: DirectoryEntry?, autoplay: Boolean? = null) {
        if (directoryItem != null) {
            // A null autoplay keeps the id and flag from the last call that did pass one.
            if (autoplay != null) {
                lastDirectoryId = directoryItem.id
                autoplayFlag = autoplay
            }
            directoryDisposable?.dispose()
            // The source is chosen by runtime type: a DirectoryItem is observed through
            // observeParentPoi, a DirectoryGroup loads a summary, and any other entry loads a poi.
            // The single results are turned into Flowables so that one subscriber handles all
            // three.
            directoryDisposable = when (directoryItem) {
                is DirectoryItem -> directoriesRepository
                    .observeParentPoi(directoryItem.id)
                is DirectoryGroup -> directoriesRepository.loadSummaryAsync(directoryItem.id).toFlowable()
                else -> directoriesRepository.loadPoiAsync(directoryItem.id).toFlowable()
            }
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe({
                    _currentItem.value = it
                    // For example, loadItem(entry, autoplay = true) posts false even if the loaded
                    // item reports isPlaying true. An entry that is not a DirectoryItem always
                    // posts false.
                    _playingState.value = if (autoplay == true) false else (it as? DirectoryItem)?.isPlaying ?: false
                }, {
                    // A missing record posts the requested entry, not a loaded one, to
                    // notFoundEvent. Other failures post error_default without a throwable.
                    if (it is NoSuchElementException) {
                        _notFoundEvent.value = util.Result(directoryItem)
                    } else {
                        _error.value = util.Result(R.string.error_default to null)
                    }
                })
        }
    }

    override fun onCleared() {
        directoryDisposable?.dispose()
        listDisposable?.dispose()
        detailsDisposable?.dispose()
        autoplayDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Disposal happens before the null check, so calling this with no entry still cancels a
     * pending details request.
     */
    fun loadDetails() {
        detailsDisposable?.dispose()
        currentItem.value?.let {
            // The title changes only when the record has a document path; otherwise the previous
            // title stays.
            detailsDisposable = directoriesRepository
                .fetchPoiRecordAsync(it.id)
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe({ record ->
                    record.document?.path?.let { path -> _title.value = path }
                }, { _error.value = util.Result(R.string.error_default to it) })
        }
    }

    /**
     * This works only for a DirectoryItem that has a parentId. Any other state, including no
     * entry, falls through to the error log.
     */
    fun loadParent() {
        val item = currentItem.value
        if (item is DirectoryItem) {
            item.parentId?.let { parentId ->
                directoryDisposable?.dispose()
                directoryDisposable = directoriesRepository
                    .loadPoiModelAsync(parentId)
                    .subscribeOn(schedulersProvider.ioScheduler())
                    .observeOn(schedulersProvider.mainScheduler())
                    .subscribe({ parent ->
                        _currentItem.value = parent
                        // Returning to the directory that was opened with autoplay keeps playback stopped
                        _playingState.value = if (autoplayFlag == true && parent.id == lastDirectoryId) {
                            // For example, after loadItem(D, true), opening a child with
                            // loadItem(child) leaves the flag set. Going back up to D then posts
                            // false even though D is playing.
                            false
                        } else {
                            (parent as? DirectoryItem)?.isPlaying ?: false
                        }
                    }, { _error.value = util.Result(R.string.error_default to null) })
                // Returning here skips the error log below, which is meant only for entries
                // without a parent.
                return
            }
        }
        galsatiaLogger.logError(Exception("Should be ${DirectoryItem::class.java.simpleName} with parent, but was $item"))
    }

    fun loadAutoplay(autoplay: Boolean = false) {
        // As in loadDetails, the pending request is cancelled even when no entry is loaded.
        autoplayDisposable?.dispose()
        currentItem.value?.let {
            // The posted pair is the record's media path, or "" when it has none, together with
            // the autoplay argument of this call.
            autoplayDisposable = directoriesRepository
                .fetchPoiRecordAsync(it.id)
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe({ record ->
                    _titleWithFlag.value = (record.media?.path ?: "") to autoplay
                }, { _error.value = util.Result(R.string.error_default to it) })
        }
    }

    fun postFullscreen(isLandscape: Boolean) {
        _fullscreenEvent.value = util.Result(isLandscape)
    }

    /**
     * The id is passed as the event value to the repository's trackEvent.
     */
    fun onShare(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any?, id: Long) =
        directoriesRepository.trackEvent(categoryResId, actionResId, label, id)

    /**
     * This re-fetches the media path with autoplay false.
     */
    fun reload() = loadAutoplay()
}
