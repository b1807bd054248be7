/*
 * Feeds four read-only LiveData streams from three independent Rx subscriptions: the directory
 * tree of an itinerary, the title of a screen, and the buttons for a chosen directory item. Each
 * load method disposes its own earlier subscription before starting a new one, so repeated calls
 * replace that load's pending work and leave the others running. Work is subscribed on the
 * provider's io scheduler and delivered on its ui scheduler, where the LiveData values are set.
 * Failures from any load go to one shared errors stream. onCleared disposes all three.
 */
package app.directory

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.entity.Itinerary
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.resources2.ResourceIdsPrimary2
import directory.ButtonFactory
import directory.DirectoryButtons
import model.DirectoryItem
import io.reactivex.disposables.Disposable
import screens.Screen
import util.Result
import app.util.SchedulersProvider

class ItineraryDetailViewModel(private val schedulersProvider: SchedulersProvider,
                               private val galsatiaRepository: ItineraryRepository,
                               private val directoriesRepository: ItineraryDataRepository) : ViewModel() {

    /**
     * Holds the list from the latest successful loadDailies call, replaced whole on each success.
     */
    private val itemsLiveData = MutableLiveData<List<DirectoryItem>>()
    /**
     * Shared by every load: each failure posts the error_message string resource id paired with
     * the throwable.
     */
    private val errorLiveData = MutableLiveData<Result<Pair<Int, Throwable>>>()
    private val titleLiveData = MutableLiveData<String>()
    private val directoryLiveData = MutableLiveData<Result<DirectoryButtons>>()

    /**
     * One handle per load, so each load method cancels only its own earlier request.
     */
    private var screenDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null
    private var directoryDisposable: Disposable? = null

    internal val items: LiveData<List<DirectoryItem>>
        get() = itemsLiveData

    internal val errors: LiveData<Result<Pair<Int, Throwable>>>
        get() = errorLiveData

    internal val title: LiveData<String>
        get() = titleLiveData

    internal val directories: LiveData<Result<DirectoryButtons>>
        get() = directoryLiveData

    internal fun loadDailies(itineraryId: Long) {
        cleanUp(itineraryDisposable)
        itineraryDisposable = directoriesRepository
                .loadDirectoryTreeAsync(itineraryId)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ itemsLiveData.value = it }, { errorLiveData.value = Result(ResourceIdsPrimary2.error_message to it) })
    }

    internal fun loadScreenTitle(screen: Screen) {
        cleanUp(screenDisposable)
        screenDisposable = galsatiaRepository
                .observeScreen(screen)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ screenHolder -> screenHolder.value?.let { titleLiveData.setValue(it) } }, {
                    errorLiveData.value = Result(
                            ResourceIdsPrimary2.error_message to it)
                })
    }

    internal fun loadDirectoryButtons(directoryItem: DirectoryItem) {
        cleanUp(directoryDisposable)

        // Pairs the item with its buttons before they reach the ui scheduler, so
        // ButtonFactory.create receives both.
        directoryDisposable = directoriesRepository
                .loadTrackItemsAsync(directoryItem.itemId, directoryItem.parentId)
                .map { buttons -> Pair(directoryItem, buttons) }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ directoryLiveData.value = Result(ButtonFactory.create(it)) }, { errorLiveData.value = Result(ResourceIdsPrimary2.error_message to it) })
    }

    /**
     * Forwards to the data repository's scheduleNotification; label defaults to a lambda returning
     * null and value to null.
     */
    internal fun trackEvent(@StringRes categoryResId: Int,
                            @StringRes actionResId: Int,
                            label: (Itinerary) -> String? = { null },
                            value: Long? = null) {
        directoriesRepository.scheduleNotification(categoryResId, actionResId, label, value)
    }

    private fun cleanUp(disposable: Disposable?) {
        disposable?.dispose()
    }

    /**
     * Disposes every pending load before the superclass clears, so no callback sets a value after
     * this point.
     */
    override fun onCleared() {
        cleanUp(screenDisposable)
        cleanUp(itineraryDisposable)
        cleanUp(directoryDisposable)

        super.onCleared()
    }

    /**
     * Uses trackEvent's defaults, so the label lambda returns null and value is null.
     */
    internal fun logScreen(@StringRes categoryResId: Int, @StringRes actionResId: Int) = trackEvent(categoryResId, actionResId)
}
