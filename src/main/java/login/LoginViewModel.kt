/*
 * Builds the login screen's state from the itinerary repository and sends navigation actions and
 * errors to the UI. Settings and itinerary streams become StateFlows through stateIn. They start
 * when first collected and stop five seconds after the last collector leaves. Actions and errors
 * go out through LiveData wrapped in Result, and errors carry a string resource id with the
 * throwable. The coroutine operations and the RxJava fetch all share one loading flag.
 */
package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.db.entity.Itinerary
import io.reactivex.disposables.Disposable
import app.login.FormMode
import app.itinerary3.CurrentItineraryData
import app.itinerary.ItineraryManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import util.Result
import app.util.SchedulersProvider

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException

class LoginViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val mainRepository: ItineraryManager,
) : ViewModel() {

    /**
     * Init is the value until settings first emit. DataLoaded carries the fields derived in
     * formState.
     */
    sealed class UiState {
        data object Init : UiState()
        data class DataLoaded(
            val itineraryData: CurrentItineraryData,
            val showStayCards: Boolean,
            val name: String?,
            val email: String?,
        ) : UiState()
    }

    /**
     * Each operation below sets this to true when it starts and back to false when it ends.
     */
    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    private val actions = MutableLiveData<Result<Action>>()
    private val errorChannel = MutableLiveData<Result<Pair<Int, Throwable>>>()

    val actionsLiveData: LiveData<Result<Action>> get() = actions
    val errors: LiveData<Result<Pair<Int, Throwable>>> get() = errorChannel

    /**
     * Holds only the latest fetchItinerary subscription, so a new fetch can cancel the old one and
     * onCleared can dispose it.
     */
    private var disposable: Disposable? = null

    val formState: StateFlow<UiState> = mainRepository.observeSettingsData().map { settings ->
        val currentItinary = settings.itinerary.itinerary
        val stayData = settings.itinerary.stayData
        val authData = settings.itinerary.authData
        // Stay cards need all three conditions: a STAY itinerary, stay data present and not
        // personalised. A personalised STAY gives false.
        val showStayCards = currentItinary.kind == Itinerary.ItemKind.STAY && stayData != null && !currentItinary.isPersonalised
        // Prefer the matching client's friendly name, then the title, then the trip's auth name
        val clientName = settings.itinerary.clients.firstOrNull { it.fullName == currentItinary.title }?.friendlyName
        val name = if (clientName != null) {
            clientName
        } else if (currentItinary.title == null) {
            // For example, a null title on a TRIP whose auth name is null gives an empty string. A
            // null title on a STAY gives null.
            if (currentItinary.kind == Itinerary.ItemKind.TRIP && authData != null) {
                authData.name ?: ""
            } else {
                null
            }
        } else {
            currentItinary.title
        }
        UiState.DataLoaded(
            itineraryData = settings.itinerary,
            showStayCards = showStayCards,
            name = name,
            email = settings.authEmail
        )
    }
        .catch { e -> errorChannel.setValue(Result(R.string.error_general to e)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Init)

    /**
     * If the upstream fails, the error goes to errorChannel and the flow ends there. The state
     * keeps its last list, or the empty list if nothing arrived.
     */
    val userState: StateFlow<List<Any>> = mainRepository.observeItineraries()
        .catch { e -> errorChannel.setValue(Result(R.string.error_general to e)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun showLoginForm (formMode: FormMode, timeZoneId: String?) {
        actions.setValue(Result(Action.LoginForm(formMode, timeZoneId)))
    }

    /**
     * The result of fetchPasscodeStatus is not read here. Only the loading flag changes around the
     * call.
     */
    fun submitEmail(email: String) {
        viewModelScope.launch {
            loading.update { true }
            mainRepository.fetchPasscodeStatus(email)
            loading.update { false }
        }
    }

    /**
     * The default label. Its return type is Nothing?, so the only value it can return is null.
     */
    private object NoOpLabel: (Itinerary) -> Nothing? {
        override fun invoke(itinerary: Itinerary): Nothing? = null
    }

    fun showAction(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Nothing? = NoOpLabel, ) {
        mainRepository.showNotification(categoryResId, actionResId, label)
    }

    fun fetchItinerary(friendlyName: String) {
        // Disposes the previous fetch before replacing it, so only one subscription stays open and
        // an older fetch cannot report after a newer one.
        disposable?.dispose()

        // Loading is set on subscribe and cleared in doFinally, which runs on success, error or
        // disposal. Success posts a notification with the friendly name, and failure posts
        // error_fetch_itinerary.
        disposable = mainRepository.getItineraryByFriendlyName(friendlyName)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .doOnSubscribe { loading.update { true } }
            .doFinally { loading.update { false } }
            .subscribe(
                { mainRepository.showNotificationText(R.string.event_category, R.string.event_action_friendly_name, friendlyName) },
                { errorChannel.setValue(Result(R.string.error_fetch_itinerary to it)) }
            )

    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun addEmail() {
        actions.setValue(Result(Action.AddEmail))
    }

    /**
     * Action.Login is emitted only on success. On failure, CannotRemoveUserException gets its own
     * message and any other exception gets the general error.
     */
    fun login() {
        viewModelScope.launch {
            loading.update { true }
            val result = mainRepository.checkAuthState()
            if (result.isSuccess) {
                actions.setValue(Result(Action.Login))
            }
            result.exceptionOrNull()?.let {
                val errorResId = if (it is CannotRemoveUserException) {
                    R.string.error_cannot_remove_user
                } else {
                    R.string.error_general
                }
                errorChannel.setValue(Result(errorResId to it))
            }
            loading.update { false }
        }
    }

    /**
     * Login is emitted even when cleanup fails. It comes after the error is posted and after
     * loading is cleared.
     */
    fun logout() {
        viewModelScope.launch {
            loading.update { true }
            val result = mainRepository.cleanAppDataSafely()
            result.exceptionOrNull()?.let {
                errorChannel.setValue(Result(R.string.error_general to it))
            }
            loading.update { false }
            actions.setValue(Result(Action.Login))
        }
    }

    /**
     * One-shot navigation events sent through actionsLiveData.
     */
    sealed class Action {
        data object Login : Action()
        data class LoginForm(val formMode: FormMode, val timeZoneId: String?) : Action()
        data object AddEmail : Action()
    }

}
