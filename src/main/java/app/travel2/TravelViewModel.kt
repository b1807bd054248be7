/*
 * Holds the state of a travel screen: a city name, a current do-not-disturb record, an
 * hours-and-minutes offset, and load errors. Each public load method disposes its previous
 * subscription, runs a repository call on the io scheduler and posts results to LiveData on the ui
 * scheduler. The current record is set by loadInspirations and trackRoomStay and cleared by
 * loadEtaAt and clearState. onCleared disposes every subscription.
 */
package app.travel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.entity.Itinerary
import app.itinerary5.ItineraryRepository
import app.resources2.ResourceIdsPrimary2
import screens.Screen
import app.state.factory.Holder
import util.Result
import app.util.SchedulersProvider
import donotdisturb.DoNotDisturbData
import io.reactivex.disposables.Disposable
import galsatia.pgs.com.galsatia.utils.TimeMath

class TravelViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {


    var screenDisposable: Disposable? = null
    var currentDisposable: Disposable? = null
    var trackDisposable: Disposable? = null

    private val cityLiveData = MutableLiveData<String>()
    private val currentLiveData = MutableLiveData<DoNotDisturbData?>()
    private val errorLiveData = MutableLiveData<Result<Pair<Int, Throwable>>>()

    /**
     * True once loadInspirations or trackRoomStay has posted a non-null record that has not since
     * been replaced by null.
     */
    fun hasCurrent(): Boolean = currentLiveData.value != null

    /**
     * With the defaults below this is 11 * 60 + 0 = 660, and an offset of "02:30" from loadOffset
     * gives 150.
     */
    fun getTotalMinutes(): Long = hours * 60 + minutes

    private var hours: Long = 11
    private var minutes: Long = 0

    fun getHours(): Long =
        hours

    fun getMinutes(): Long =
        minutes
    fun loadInspirations() {
        currentDisposable?.dispose()
        // The query is anchored to the clock time at the call, so calling again later asks about a
        // later moment.
        val now = TimeMath.convertFromMillis(System.currentTimeMillis())
        currentDisposable = galsatiaRepository.observeInspirations(now)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                ::postCurrent,
                ::ignoreCurrentError
            )
    }

    private fun postCurrent(data: DoNotDisturbData?) {
        currentLiveData.value = data
    }

    private fun ignoreCurrentError(e: Throwable) {
        // Errors are ignored
    }

    fun loadCity(screen: Screen) {
        screenDisposable?.dispose()
        screenDisposable =
            galsatiaRepository.observeScreen(screen)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe(
                    ::storeCity,
                    ::postCityError
                )
    }

    private fun storeCity(holder: Holder<*>) {
        (holder.value as String?)?.let {
            cityLiveData.value = it
        }
    }

    fun getCurrentLiveData(): LiveData<DoNotDisturbData?> = currentLiveData

    fun getErrorLiveData(): LiveData<Result<Pair<Int, Throwable>>> = errorLiveData

    fun getCityLiveData(): LiveData<String> = cityLiveData

    private fun postCityError(e: Throwable) {
        errorLiveData.value = Result(ResourceIdsPrimary2.loadError to e)
    }

    fun trackEvent(
        categoryResId: Int, actionResId: Int, label: (Itinerary) -> Void? = { null },
        value: Long? = null
    ) {

        // Passes straight through to the repository with no subscription, so nothing here tracks
        // or disposes it.
        galsatiaRepository.scheduleNotification(categoryResId, actionResId, label, value)
    }

    fun trackRoomStay(
        timestamp: Long,
        time: Long,
        roomNumber: String
    ) {
        // Only the latest room assignment's result is posted, and an earlier one still in flight
        // is disposed.
        trackDisposable?.dispose()
        trackDisposable =
            galsatiaRepository.assignRoom(timestamp, time, roomNumber)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe(
                    ::postRoomStay,
                    ::postTrackError
                )
    }

    private fun postTrackError(throwable: Throwable) {
        errorLiveData.value = Result(ResourceIdsPrimary2.assignRoomError to throwable)
    }

    private fun postRoomStay(data: DoNotDisturbData?) {
        currentLiveData.value = data
    }
    private var loadDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var offsetDisposable: Disposable? = null
    fun loadEtaAt(time: Long) {
        timerDisposable?.dispose()
        val current = currentLiveData.value
        // The current record's requestedAt wins, and the time argument is used only when no record
        // is held, for example before any load or after clearState.
        val showId = current?.requestedAt ?: time


        // On completion the current record is cleared, so hasCurrent turns false.
        timerDisposable = galsatiaRepository.removeItinerary2(showId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                ::clearCurrentValue,
                ::postLoadTimerError
            )
    }

    private fun clearCurrentValue() {
        currentLiveData.value = null
    }

    private fun postLoadTimerError(throwable: Throwable) {
        errorLiveData.value = Result(ResourceIdsPrimary2.removeItineraryError to throwable)
    }

    fun clearState() {
        currentLiveData.value = null
    }

    override fun onCleared() {
        currentDisposable?.dispose()
        screenDisposable?.dispose()
        trackDisposable?.dispose()
        loadDisposable?.dispose()
        timerDisposable?.dispose()
        pendingDisposable?.dispose()
        offsetDisposable?.dispose()
        super.onCleared()
    }

    fun loadOffset() {
        offsetDisposable?.dispose()
        offsetDisposable = galsatiaRepository.fetchAllItineraries()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                ::parseTimeOffset,
                ::ignoreOffsetError
            )
    }

    private fun ignoreOffsetError(throwable: Throwable) {
        // ignore, don't report errors
    }

    private fun parseTimeOffset(itinerary: Itinerary) {
        // A null offset keeps the previous hours and minutes. Each emitted itinerary with an
        // offset overwrites them, so the last one wins; "02:30" splits into hours 2 and minutes
        // 30.
        itinerary.timeOffset?.let {
            val parts = it.split(":")
            hours = parts[0].toLong()
            minutes = parts[1].toLong()
        }
    }

    /**
     * Same as loadInspirations: it disposes and restarts the same subscription.
     */
    fun loadCurrent() = loadInspirations()

    /**
     * Calls trackEvent with a label that yields null and no value.
     */
    fun trackEventDefaults(categoryResId: Int, actionResId: Int) = trackEvent(categoryResId, actionResId)
}
