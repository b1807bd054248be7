/*
 * Serves directory data, a screen label, button items, errors and navigation events to a UI as
 * LiveData. Each load method disposes its previous RxJava subscription before subscribing again on
 * the provider's schedulers, so at most one request of each kind runs at a time. Results and
 * failures are posted from the subscribe callbacks, and onCleared disposes all three
 * subscriptions.
 */
package app.directory.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.entity.Itinerary
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.model.ButtonItem
import model.BasicItem
import app.resources2.ResourceIdsPrimary2
import screens.Screen
import app.state.factory.Holder
import app.track.ButtonFactory
import app.track.TrackItem
import util.Result
import app.util.SchedulersProvider
import io.reactivex.disposables.Disposable

class DirectoryViewModel(private val schedulersProvider: SchedulersProvider,
                         private val directoriesRepository: ItineraryDataRepository,
                         private val galsatiaRepository: ItineraryRepository) : ViewModel() {

    /**
     * These handles are kept so that a reload or onCleared can dispose the running subscription.
     */
    private var directoriesJob: Disposable? = null
    private var screenJob: Disposable? = null
    private var itemJob: Disposable? = null
    private val directoriesLiveData: MutableLiveData<HashMap<Int, List<BasicItem>>> = MutableLiveData()
    private val labelLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Each error pairs a resource id with its throwable; all three load paths post the same id, so
     * only the throwable tells the failures apart.
     */
    private val errorLiveData: MutableLiveData<Result<Pair<Int, Throwable>>> = MutableLiveData()
    private val itemLiveData: MutableLiveData<Result<List<ButtonItem>>> = MutableLiveData()
    private val eventLiveData: MutableLiveData<Result<Int>> = MutableLiveData()

    val label: LiveData<String>
        get() = labelLiveData
    val events: LiveData<Result<Int>>
        get() = eventLiveData
    val directories: LiveData<HashMap<Int, List<BasicItem>>>
        get() = directoriesLiveData
    val error: LiveData<Result<Pair<Int, Throwable>>>
        get() = errorLiveData
    val item: LiveData<Result<List<ButtonItem>>>
        get() = itemLiveData

    /**
     * Returns null until directories have loaded, or when the map has no entry for trackId.
     */
    fun getDirectoriesAt(trackId: Int): List<BasicItem>? = directories.value?.get(trackId)

    fun loadDirectories() {
        directoriesJob?.dispose()
        directoriesJob = directoriesRepository.observeDailyActivities()
                .subscribeOn(schedulersProvider.subscribeScheduler())
                .observeOn(schedulersProvider.observeScheduler())
                .subscribe(this::setDirectories, this::mapDirectoriesError)
    }

    private fun setDirectories(screen: HashMap<Int, List<BasicItem>>) {
        directoriesLiveData.postValue(screen)
    }

    private fun mapDirectoriesError(throwable: Throwable) {
        errorLiveData.postValue(Result(ResourceIdsPrimary2.resLowerE0 to throwable))
    }

    fun loadScreen(screen: Screen) {
        screenJob?.dispose()
        screenJob = galsatiaRepository.observeScreen(screen)
                .subscribeOn(schedulersProvider.subscribeScheduler())
                .observeOn(schedulersProvider.observeScheduler())
                .subscribe(this::setLabelValue, this::mapLabelError)
    }

    /**
     * Only a non-null String updates the label, and null leaves the previous label in place. Any
     * other value type makes the cast throw.
     */
    private fun setLabelValue(screen: Holder<*>) {
        (screen.value as String?)?.let { labelLiveData.postValue(it) }
    }

    private fun mapLabelError(throwable: Throwable) {
        errorLiveData.postValue(Result(ResourceIdsPrimary2.resLowerE0 to throwable))
    }

    fun loadItem(trackItem: TrackItem) {
        itemJob?.dispose()
        // The track item is paired with its loaded entries so that ButtonFactory can build buttons
        // from both.
        itemJob = directoriesRepository.loadTrackItemsAsync(trackItem.groupId(), trackItem.itemId())
                .map { toItemResult(trackItem, it) }
                .subscribeOn(schedulersProvider.subscribeScheduler())
                .observeOn(schedulersProvider.observeScheduler())
                .subscribe(this::setItem, this::mapItemError)
    }

    private fun setItem(itemResult: Pair<TrackItem, List<Any>>) {
        itemLiveData.postValue(Result(ButtonFactory.create(itemResult)))
    }

    private fun mapItemError(throwable: Throwable) {
        errorLiveData.postValue(Result(ResourceIdsPrimary2.resLowerE0 to throwable))
    }

    private fun toItemResult(trackItem: TrackItem, directories: List<Any>): Pair<TrackItem, List<Any>> {
        return trackItem to directories
    }

    /**
     * Forwards straight to the repository and posts nothing here; by default labelMapper returns
     * null.
     */
    fun trackEvent(category: Int, action: Int, labelMapper: (Itinerary) -> Void? = { null }, value: Long? = null) {
        directoriesRepository.scheduleNotification(category, action, labelMapper, value)
    }

    fun emitSecondEvent() {
        // Uses setValue, so these must run on the main thread, unlike the load callbacks, which
        // post their values.
        eventLiveData.value = Result(2)
    }

    fun emitFirstEvent() {
        eventLiveData.value = Result(1)
    }

    companion object {}

    override fun onCleared() {
        directoriesJob?.dispose()
        screenJob?.dispose()
        itemJob?.dispose()
        super.onCleared()
    }

    /**
     * The item's id is used as both the group id and the item id.
     */
    fun onItemClick(item: BasicItem) = loadItem(TrackItem(item.id, item.id))

    /**
     * Going to the previous day is sent on events as 1, and going to the next day as 2.
     */
    fun showPreviousDay() = emitFirstEvent()

    fun showNextDay() = emitSecondEvent()

    var labels: List<Int> = emptyList()
        private set

    /**
     * Stores the ids in call order; each call replaces the list rather than adding to it.
     */
    fun setLabels(vararg labelResIds: Int) {
        labels = labelResIds.toList()
    }
}
