/*
 * Turns two repository Rx streams into LiveData for the summary screen. observeUpdates feeds
 * daysState and observeScreen feeds titleState; both are subscribed on the io scheduler and
 * delivered on the ui one. Each load call disposes its previous subscription first, so calling it
 * again keeps a single live stream, and onCleared disposes both. selectDay writes a ShowDayDetails
 * event, and trackAction forwards analytics straight to the repository.
 */
package galsatia.pgs.com.galsatia.features.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.days.Day
import app.days.Days
import io.reactivex.disposables.Disposable
import app.db.entity.Itinerary
import app.itinerary5.ItineraryRepository
import screens.Screen
import app.state.factory.Holder
import util.Result
import app.util.SchedulersProvider

/**
 * Loads summary data and exposes the produced UI state.
 */
class SummaryViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private val _daysState = MutableLiveData<SummaryUiState.DaysState>()
    val daysState: LiveData<SummaryUiState.DaysState> get() = _daysState

    private val _titleState = MutableLiveData<SummaryUiState.TitleState>()
    val titleState: LiveData<SummaryUiState.TitleState> get() = _titleState

    private val _eventState = MutableLiveData<Result<SummaryUiState.EventState>>()
    val eventState: LiveData<Result<SummaryUiState.EventState>> get() = _eventState

    /**
     * Kept separately so each stream can be restarted without cancelling the other.
     */
    private var daysDisposable: Disposable? = null
    private var screenDisposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        daysDisposable?.dispose()
        screenDisposable?.dispose()
    }

    fun loadDays() {
        daysDisposable?.dispose()
        daysDisposable = galsatiaRepository.observeUpdates()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                { days -> handleDaysSuccess(days) },
                { throwable -> handleDaysError(throwable) }
            )
    }

    fun loadScreen(screen: Screen) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.observeScreen(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                { holder -> handleTitle(holder) },
                { throwable -> handleTitleError(throwable) }
            )
    }

    fun selectDay(day: Day, hideNumber: Boolean) {
        // LiveData notifies on every set, so tapping the same day twice still yields two events.
        _eventState.value = Result(SummaryUiState.EventState.ShowDayDetails(day, hideNumber))
    }

    /**
     * label defaults to a lambda that returns null, for callers with no label to attach.
     */
    fun trackAction(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }) {
        galsatiaRepository.trackEvent(categoryResId, actionResId, label)
    }

    private fun handleDaysSuccess(days: Days) {
        _daysState.value = SummaryUiState.DaysState.Success(days)
    }

    /**
     * An Error replaces any earlier Success in daysState, and the activity only logs it.
     */
    private fun handleDaysError(throwable: Throwable) {
        _daysState.value = SummaryUiState.DaysState.Error(throwable)
    }

    /**
     * A null value is skipped and the title is left unchanged. A value that is not a String fails
     * the cast.
     */
    private fun handleTitle(holder: Holder<*>) {
        val title = holder.value as String?
        if (title != null) {
            _titleState.value = SummaryUiState.TitleState.Success(title)
        }
    }

    private fun handleTitleError(throwable: Throwable) {
        _titleState.value = SummaryUiState.TitleState.Error(throwable)
    }
}
