/*
 * Exposes a hotel's details, a screen title, errors and one-off navigation actions to the UI as
 * LiveData. Hotel and title loads subscribe to repository RxJava streams on the default scheduler
 * and deliver on the main scheduler. Each load disposes the earlier subscription of the same kind,
 * and onCleared disposes both. openMap needs the hotel to be loaded first, because it reads the
 * location from the current hotel value. Every error is a string resource id paired with a
 * throwable, wrapped in Result.
 */
package galsatia.com.galsatia.features.hotelinfo

import app.hotel.HotelInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Requestable
import app.state.factory.Holder
import kotlinx.coroutines.launch
import app.map.MapAvailabilityChecker
import app.db.entity.Itinerary
import io.reactivex.disposables.Disposable
import app.itinerary5.ItineraryRepository
import galsatia.pgs.com.galsatia.R
import screens.Screen
import util.Result
import app.util.SchedulersProvider

class HotelInfoViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapAvailabilityChecker
) : ViewModel(), Requestable {

    /**
     * One-off navigation requests, sent through actions wrapped in Result.
     */
    sealed class Action {
        data class Map(val locationId: Long) : Action()
        data class NestedItineraryFeatures(val nestedItineraryId: Long) : Action()
    }

    private val titleData = MutableLiveData<String>()
    private val hotelData = MutableLiveData<HotelInfo>()
    private val errorData = MutableLiveData<Result<Pair<Int, Throwable>>>()
    private val actionData = MutableLiveData<Result<Action>>()

    val errors: LiveData<Result<Pair<Int, Throwable>>> get() = errorData
    val hotel: LiveData<HotelInfo> get() = hotelData
    val title: LiveData<String> get() = titleData
    val actions: LiveData<Result<Action>> get() = actionData

    /**
     * Kept so that a reload or onCleared can cancel the previous subscription.
     */
    private var screenDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null

    fun loadHotel() {
        // Disposing first leaves a single live hotel subscription, so a stale earlier response
        // cannot post after a newer request.
        locationDisposable?.dispose()
        locationDisposable = galsatiaRepository.hotel()
            .observeOn(schedulersProvider.main())
            .subscribeOn(schedulersProvider.default())
            .subscribe(this::postHotelData, this::postLoadError)
    }

    fun loadScreen(screen: Screen) {
        screenDisposable?.dispose()

        screenDisposable = galsatiaRepository.screen(screen)
            .observeOn(schedulersProvider.main())
            .subscribeOn(schedulersProvider.default())
            .subscribe(this::onTitleReceived, this::emitScreenError)
    }

    fun openMap() {
        // Returns quietly if no hotel has been posted yet or its locationId is null. Otherwise the
        // id is converted with toLong.
        val locationId = hotel.value?.locationId?.toLong() ?: return
        viewModelScope.launch {
            // The check runs in viewModelScope and is cancelled with the ViewModel. An Error
            // result posts its message paired with a new Exception, since no thrown cause exists.
            when (val result = mapActivityStarter.checkAvailability()) {
                MapAvailabilityChecker.MapResult.OpenMaps -> {
                    actionData.postValue(Result(Action.Map(locationId)))
                }
                is MapAvailabilityChecker.MapResult.Error -> {
                    errorData.postValue(Result(result.message to Exception()))
                }
            }
        }
    }

    fun logEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> String? = { null }
    ) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    /**
     * Turns a nested itinerary request into an action for observers instead of handling navigation
     * here.
     */
    override fun request(nestedItineraryId: Long) {
        actionData.postValue(Result(Action.NestedItineraryFeatures(nestedItineraryId)))
    }

    override fun onCleared() {
        super.onCleared()

        screenDisposable?.dispose()
        locationDisposable?.dispose()
    }

    private fun postHotelData(info: HotelInfo) {
        hotelData.postValue(info)
    }

    private fun onTitleReceived(holder: Holder<*>) {
        // Null data leaves the current title unchanged.
        val title = holder.getData() as String? ?: return
        titleData.postValue(title)
    }

    private fun emitScreenError(err: Throwable) {
        // Screen and hotel load failures both surface as the same generic error string.
        errorData.postValue(Result(R.string.error_generic to err))
    }

    private fun postLoadError(err: Throwable) {
        errorData.postValue(Result(R.string.error_generic to err))
    }
}
