/*
 * Feeds an itinerary screen's LiveData fields from RxJava streams and coroutine calls on
 * ItineraryRepository and ItineraryManager. Each subscribe or action method first disposes its own
 * previous Disposable, then runs the work on the io scheduler and hands the result, on the main
 * thread, to a private handler that writes one LiveData. Failures go to errorData as a Result
 * holding an optional string resource and the Throwable. stateData moves a send button through
 * Gone, Disabled, Enabled and InProgress: handleLoadResult, updateSearchState, search, resetSearch
 * and postSearchError all write it. onCleared disposes every held subscription.
 */
package app.itinerary.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.Result
import app.util.SchedulersProvider
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.itinerary.ItineraryData
import app.itinerary.ItineraryManager
import app.itinerary4.FeatureCheck
import app.itinerary5.ItineraryRepository
import app.resources.Strings
import screens.Screen
import app.state.factory.Holder
import app.travel.Message
import app.util.Clock
import app.util.isButtonActive
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * connectivityUtils gates the network calls in refreshAll and search, and timeProvider supplies
 * the current time that decides whether the menu button is active.
 */
class ItineraryViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mainRepository: ItineraryManager,
    private val connectivityUtils: FeatureCheck,
    private val timeProvider: Clock
) : ViewModel() {

    // Disposables
    private var screenDisposable: Disposable? = null
    /**
     * Each field holds at most one live subscription for its operation, because every caller
     * disposes the old one before assigning a new one, so repeated calls replace rather than
     * stack.
     */
    private var pagesDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null
    private var categoriesDisposable: Disposable? = null
    private var itineraryDetailDisposable: Disposable? = null
    private var notificationDisposable: Disposable? = null
    private var messageDisposable: Disposable? = null
    private var itinerarySelectDisposable: Disposable? = null
    private var countDisposable: Disposable? = null
    private var flagDisposable: Disposable? = null

    val titleData = MutableLiveData<String>()
    /**
     * The list mixes Separator items and message items from insertDayHeaders, and the second
     * element is passed through unchanged from observeItinerary.
     */
    val resultData = MutableLiveData<Pair<List<Any>, Any?>>()
    val stateData = MutableLiveData<ButtonState>()
    val messageData = MutableLiveData<String>()
    val daysData = MutableLiveData<List<Any>>()
    val itineraryEvent = MutableLiveData<Result<Long>?>()
    val navigationEvent = MutableLiveData<Result<Pair<Long, String>>?>()
    val timeEvent = MutableLiveData<Result<Long>?>()
    val countData = MutableLiveData<Int?>()
    val flagData = MutableLiveData<Boolean?>()
    /**
     * The first element is a string resource id to show, or null when only the Throwable is
     * reported.
     */
    val errorData = MutableLiveData<Result<Pair<Int?, Throwable?>>>()

    fun refreshBadges() {
        subscribeFlag()
        subscribeCount()
    }

    /**
     * refreshSession runs only when the connectivity check passes, but pages and itinerary
     * subscriptions are restarted regardless of that check.
     */
    fun refreshAll() {
        if (connectivityUtils.isEnabled()) {
            refreshSession()
        }
        subscribePages()
        subscribeItinerary()
    }

    fun subscribeItinerary() {
        itineraryDisposable?.dispose()

        // A failure of checkUpdates becomes an empty Holder instead of failing the zip, so
        // handleLoadResult then sees null text.
        val itineraryStream = galsatiaRepository.checkUpdates()
            .onErrorReturnItem(Holder(null))
        val weatherStream = mainRepository.loadItineraryWeather()
            .map { loadItineraryPair(it) }

        // zip emits once both Singles succeed; an error from the weather stream, including one
        // thrown by getMessagingChannel in its map, goes to postItineraryError.
        itineraryDisposable = io.reactivex.rxkotlin.Singles.zip(itineraryStream, weatherStream)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { handleLoadResult(it) },
                { postItineraryError(it) }
            )
    }

    fun subscribePages() {
        pagesDisposable?.dispose()
        // The map runs before observeOn, on the thread the source emits on, so building day
        // headers does not happen on the main thread.
        pagesDisposable = galsatiaRepository.observeItinerary()
            .map { toDayItemPair(it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postResult(it) },
                { postPagesError(it) }
            )
    }

    fun subscribeCategories() {
        categoriesDisposable?.dispose()
        categoriesDisposable = galsatiaRepository.observeCategories()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postDays(it) },
                { postCategoriesError(it) }
            )
    }

    fun subscribeScreen(screen: Screen) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.observeScreen(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postTitle(it) },
                { postScreenError(it) }
            )
    }

    // Puts a date separator before the first message of each day.
    fun insertDayHeaders(messages: List<Message>): List<Any> =
        mutableListOf<Any>().apply {
            if (messages.isEmpty()) return@apply

            // The first separator is added before the loop, so the first message matches
            // currentDate and gets no second separator.
            var currentDate =
                TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(messages.first().timestamp))
            add(MessageListItem.Separator(currentDate))

            // Example: messages on day A at 10:00, day A at 18:00 and day B at 09:00 give Sep(A),
            // m1, m2, Sep(B), m3. The input is not sorted here, so days A, B, A yield three
            // separators.
            messages.forEach { message ->
                val messageDate =
                    TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(message.timestamp))
                if (messageDate != currentDate) {
                    currentDate = messageDate
                    add(MessageListItem.Separator(currentDate))
                }
                add(message.toMessageItem())
            }
        }

    fun loadLatestData() {
        // viewModelScope runs on the main dispatcher, so errorData.value can be set directly in
        // onFailure, and the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            galsatiaRepository.refreshTripData()
                .onFailure {
                    errorData.value = Result((null to it))
                }
        }
    }

    fun updateSearchState(text: CharSequence?) {
        // While a send is InProgress, typing does not change the state; otherwise null or blank
        // text, such as "  ", gives Disabled. A Gone state is also replaced here.
        if (stateData.value != ButtonState.InProgress) {
            stateData.value =
                if (text.isNullOrBlank().not()) ButtonState.Enabled
                else ButtonState.Disabled
        }
    }

    /**
     * By default NullLabel is passed, which yields a null label for every itinerary.
     */
    fun trackEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> String? = NullLabel
    ) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    override fun onCleared() {
        super.onCleared()
        screenDisposable?.dispose()
        pagesDisposable?.dispose()
        itineraryDisposable?.dispose()
        searchDisposable?.dispose()
        categoriesDisposable?.dispose()
        itinerarySelectDisposable?.dispose()
        itineraryDetailDisposable?.dispose()
        notificationDisposable?.dispose()
        messageDisposable?.dispose()
        countDisposable?.dispose()
        flagDisposable?.dispose()
    }

    fun subscribeFlag() {
        flagDisposable?.dispose()
        flagDisposable = galsatiaRepository.observeItineraries()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postFlag(it) },
                { postFlagError(it) }
            )
    }

    /**
     * Offline, only the noConnection error is posted and stateData is left as it was; blank text
     * does nothing at all.
     */
    fun search(text: String) {
        if (!connectivityUtils.isEnabled()) {
            errorData.value = Result((Strings.noConnection to null))

        } else {
            if (text.isNotBlank()) {
                stateData.value = ButtonState.InProgress
                searchDisposable?.dispose()
                // Success calls resetSearch, which disables the button and clears the text;
                // failure re-enables it so the user can send again.
                searchDisposable = galsatiaRepository.addNote(text)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())
                    .subscribe(
                        { resetSearch() },
                        { postSearchError(it) }
                    )
            }
        }
    }

    /**
     * fetchAllItineraries yields the current itinerary; postItinerarySelected compares ids to
     * choose between itineraryEvent and navigationEvent.
     */
    fun selectItinerary(itineraryId: Long, itineraryName: String) {
        itinerarySelectDisposable?.dispose()
        itinerarySelectDisposable = galsatiaRepository.fetchAllItineraries()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postItinerarySelected(itineraryId, itineraryName, it) },
                { postItinerarySelectError(it) }
            )
    }

    fun deleteMessage(messageId: Long) {
        messageDisposable?.dispose()
        // The message id is passed to removeItinerary; success posts nothing, so only errors reach
        // the UI.
        messageDisposable = galsatiaRepository.removeItinerary(messageId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { onMessageMarked() },
                { postMessageError(it) }
            )
    }

    fun dismissNotification(notificationId: Long) {
        notificationDisposable?.dispose()
        // Success posts nothing; only a failure reaches errorData.
        notificationDisposable = galsatiaRepository.unpinItinerary(notificationId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { onNotificationCleared() },
                { postNotificationError(it) }
            )
    }

    fun loadItineraryDetail(itineraryId: Long) {
        itineraryDetailDisposable?.dispose()
        // The Long result is posted to timeEvent, and a failure is reported with the genericError
        // resource.
        itineraryDetailDisposable = galsatiaRepository.loadInspirationsMapped(itineraryId, null, false)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postItineraryDetail(it) },
                { postItineraryDetailError(it) }
            )
    }

    fun subscribeCount() {
        countDisposable?.dispose()
        countDisposable = galsatiaRepository.observeCurrent()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe(
                { postCount(it) },
                { postCountError(it) }
            )
    }

    fun refreshSession() {
        viewModelScope.launch {
            galsatiaRepository.syncMessages()
                .onFailure {
                    errorData.value = Result((null to it))
                }
        }
    }

    // Handler methods

    private fun loadItineraryPair(dto: ItineraryData): Pair<MenuButton?, ItineraryData> {
        // Called inside the weather stream's map, so this lookup runs synchronously for the loaded
        // itinerary's id; a null button leads handleLoadResult to set Gone.
        return galsatiaRepository.getMessagingChannel(dto.itinerary.id) to dto
    }

    /**
     * Example: button null or inactive gives Gone; active with holder "hi" gives Enabled and
     * messageData "hi"; active with holder null gives Disabled and leaves messageData unchanged.
     */
    private fun handleLoadResult(result: Pair<Holder<String>, Pair<MenuButton?, ItineraryData>>) {
        val (holder, pair) = result
        val (button, item) = pair
        val isActive = button
            ?.let { isButtonActive(it, item, timeProvider.now()) }
            ?: false

        if (!isActive) {
            stateData.value = ButtonState.Gone
        } else {
            stateData.value = if (holder.value.isNullOrBlank().not()) ButtonState.Enabled
            else ButtonState.Disabled
        }
        // Text is pushed only when the button is active and the text is not blank, so an inactive
        // or empty result never overwrites messageData.
        holder.value?.takeIf { it.isNotBlank() && isActive }
            ?.let { messageData.value = it }
    }

    private fun toDayItemPair(it: Pair<List<Message>, Any>) =
        insertDayHeaders(it.first) to it.second

    private fun postResult(result: Pair<List<Any>, Any?>) {
        resultData.value = result
    }

    private fun postItineraryError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun postScreenError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun postFlag(it: Boolean) {
        flagData.value = it
    }

    private fun postFlagError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun onMessageMarked() {
    }

    private fun onNotificationCleared() {
    }

    private fun postCategoriesError(it: Throwable) {
        errorData.value = Result((null to it))
    }

    private fun postDays(it: List<Any>) {
        daysData.value = it
    }

    private fun postTitle(it: Holder<String>) {
        // A null holder leaves the previous title in place.
        it.value?.let { title -> titleData.value = title }
    }

    private fun postItinerarySelected(itineraryId: Long, itineraryName: String, current: Itinerary) {
        // Same id emits itineraryEvent with that id; any other id emits navigationEvent carrying
        // the requested id and name.
        if (itineraryId == current.id) {
            itineraryEvent.value = Result(current.id)
        } else {
            navigationEvent.value = Result(itineraryId to itineraryName)
        }
    }

    private fun postItinerarySelectError(it: Throwable) {
        errorData.value = Result((Strings.genericError to it))
    }

    private fun postCount(it: Int?) {
        countData.value = it
    }

    private fun postNotificationError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun postMessageError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun postCountError(error: Throwable) {
        errorData.value = Result((null to error))
    }

    private fun postItineraryDetail(id: Long) {
        timeEvent.value = Result(id)
    }

    private fun postItineraryDetailError(it: Throwable) {
        errorData.value = Result((Strings.genericError to it))
    }

    private fun resetSearch() {
        stateData.value = ButtonState.Disabled
        // The empty string clears the text the screen shows after a successful send.
        messageData.value = ""
    }

    private fun postPagesError(it: Throwable) {
        errorData.value = Result((null to it))
    }

    private fun postSearchError(it: Throwable) {
        // Restoring Enabled ends InProgress, so updateSearchState reacts to typing again.
        stateData.value = ButtonState.Enabled
        errorData.value = Result((Strings.sendFailed to it))
    }

    /**
     * A single shared instance serves as the default label function for trackEvent.
     */
    private object NullLabel : (Itinerary) -> String? {
        override fun invoke(itinerary: Itinerary): String? = null
    }

    /**
     * Both this and updateScreenTexts forward to trackEvent with the default null label, so they
     * log identical events for the same ids.
     */
    fun updateHeader(categoryResId: Int, actionResId: Int) = trackEvent(categoryResId, actionResId)

    fun updateScreenTexts(categoryResId: Int, actionResId: Int) = trackEvent(categoryResId, actionResId)
}
