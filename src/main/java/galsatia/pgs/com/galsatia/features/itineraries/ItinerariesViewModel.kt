/*
 * Backs an itinerary list screen. It exposes the itinerary list and the user's permission flags
 * from the repository as a StateFlow and a LiveData, and holds the open removal or delete dialog
 * as Compose state. One-off results (switch targets, reference codes, errors and the wait
 * indicator) go out through separate LiveData fields. A removal request is routed by the current
 * list state to a dialog variant, and the UI then calls the matching action method, which clears
 * the dialog first. Coroutine work runs in viewModelScope, while the single RxJava call is held in
 * one disposable that is replaced on each run and disposed in onCleared.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.app.ActivityOptions
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.auth.ItineraryUpdateNotifier
import app.db.entity.Itinerary
import app.db.entity.ReferenceCodeInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.itinerary5.ItineraryRepository
import galsatia.pgs.com.galsatia.R
import app.sync.ItineraryDeletionManager
import app.itinerary.task.ItineraryTaskManager
import util.Result
import app.util.SchedulersProvider
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.ItineraryDialogState.ItineraryAction

class ItinerariesViewModel(
    private val schedulersProvider: SchedulersProvider, private val galsatiaRepository: ItineraryRepository,
    private val serviceStarter: WorkScheduler,
    private val downloadTaskManager: ItineraryTaskManager,
    private val itineraryDeletionManager: ItineraryDeletionManager,
    private val authManager: AuthRepository,
    private val itinerariesToDownloadManager: ItineraryUpdateNotifier
) : ViewModel() {

    /**
     * Describes which dialog the screen shows: Dismiss means none, and each action variant carries
     * the itinerary it applies to.
     */
    sealed class ItineraryDialogState {
        /**
         * Each data class overrides itineraryModel, so variants that only make sense for
         * downloaded itineraries expose the narrower DownloadedItinerary type.
         */
        sealed class ItineraryAction(private val model: ItineraryKey) : ItineraryDialogState() {
            abstract val itineraryModel: ItineraryKey

            sealed class RemoveAction(private val model: ItineraryKey) : ItineraryAction(model) {
                data class AllOptions(val model: ItineraryKey.DownloadedItinerary) : RemoveAction(model) {
                    override val itineraryModel: ItineraryKey.DownloadedItinerary
                        get() = model
                }
                data class RemoveOnlyFromThisDevice(val model: ItineraryKey.DownloadedItinerary) : RemoveAction(model) {
                    override val itineraryModel: ItineraryKey.DownloadedItinerary
                        get() = model
                }
                data class RemoveFromAllDevices(val model: ItineraryKey) : RemoveAction(model) {
                    override val itineraryModel: ItineraryKey
                        get() = model
                }
            }

            sealed class DeleteAction(private val model: ItineraryKey.DownloadedItinerary) : ItineraryAction(model) {
                data class Delete(val model: ItineraryKey.DownloadedItinerary) : DeleteAction(model) {
                    override val itineraryModel: ItineraryKey.DownloadedItinerary
                        get() = model
                }
            }
        }

        data object Dismiss : ItineraryDialogState()
    }


    /**
     * A snapshot of the list plus the two flags that requestRemoval reads to pick a removal
     * dialog.
     */
    data class ItinerariesState(
        val itineraries: List<ItineraryKey>,
        val userCanManageItineraries: Boolean,
        val userIsAuthenticated: Boolean,
    ) {
        val isLoggedIn: Boolean get() = userIsAuthenticated
    }

    /**
     * Commands for the wait indicator; Show carries the string resource to display.
     */
    sealed class ItineraryEvent {
        data class Show(@param:StringRes val stringRes: Int) : ItineraryEvent()
        data object Hide : ItineraryEvent()
    }

    /**
     * Payload for opening an itinerary; activityOptions is passed through unchanged from
     * switchItineraryByRefCode.
     */
    data class SwitchData(val itinerary: Itinerary, val activityOptions: ActivityOptions?)

    /**
     * The RxJava call started by downloadItinerary, kept so that the next call or onCleared can
     * dispose it.
     */
    private var downloadSubscription: Disposable? = null
    private val uiEvents = MutableLiveData<ItineraryEvent>()

    private val refCodeEvents = MutableLiveData<Result<String>>()

    private val switchDataEvents = MutableLiveData<Result<SwitchData>>()

    private val emptyRefCodeEvents = MutableLiveData<Result<Unit>>()

    /**
     * Each error pairs a message resource with its cause: emitError uses R.string.error, and
     * failures to open use R.string.cannot_open_itinerary.
     */
    private val errorEvents = MutableLiveData<Result<Pair<Int, Throwable>>>()

    /**
     * Compose snapshot state, so composables reading getDialogState recompose when it changes.
     */
    private val dialogState = mutableStateOf<ItineraryDialogState>(ItineraryDialogState.Dismiss)

    /**
     * The upstream is collected only while there are subscribers, and for five seconds after the
     * last one leaves. Until the first emission, value is this default with both flags false. An
     * error is posted to errorEvents and ends the flow, and value keeps its last state.
     */
    private val itineraryState: StateFlow<ItinerariesState> =
        galsatiaRepository.observeEvents()
            .catch { emitError(it) }
            .stateIn(
                viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                ItinerariesState(
                    itineraries = emptyList(),
                    userCanManageItineraries = false,
                    userIsAuthenticated = false
                )
            )
    
    /**
     * A separate repository stream from itineraryState, converted to LiveData; drawerItems returns
     * this same instance.
     */
    private val itinerariesLiveData: LiveData<ItinerariesState> =
        galsatiaRepository.observeNotifications()
            .catch { emitError(it) }
            .asLiveData()

    fun clearDialog() = setDialogState(ItineraryDialogState.Dismiss)

    fun getItineraryStateFlow() = itineraryState

    fun getDialogState(): ItineraryDialogState = dialogState.value

    fun getItinerariesLiveData(): LiveData<ItinerariesState> = itinerariesLiveData

    fun getRefCodeEvents(): LiveData<Result<String>> = refCodeEvents

    fun getEmptyRefCodeEvents(): LiveData<Result<Unit>> = emptyRefCodeEvents

    fun getUiEvents(): LiveData<ItineraryEvent> = uiEvents

    fun getSwitchDataEvents(): LiveData<Result<SwitchData>> = switchDataEvents

    fun getErrorEvents(): LiveData<Result<Pair<Int, Throwable>>> = errorEvents

    /**
     * Fire and forget: nothing is posted back, so results must arrive through the repository
     * streams.
     */
    fun syncDownloadedItineraries() {
        viewModelScope.launch { itinerariesToDownloadManager.loadUserItineraries() }
    }

    /**
     * Forwards to the repository; the label lambda defaults to returning null for any itinerary.
     */
    fun trackAndShowAction(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> String? = { _ -> null },
    ) {
        galsatiaRepository.trackAction(categoryResId, actionResId, label)
    }

    fun setDialogState(state: ItineraryDialogState) {
        dialogState.value = state
    }

    fun showRemoveOptions(itinerary: ItineraryKey.DownloadedItinerary) =
        setDialogState(ItineraryAction.RemoveAction.RemoveOnlyFromThisDevice(itinerary))

    /**
     * Worked cases: a downloaded itinerary with authenticated true and canManage false yields
     * RemoveOnlyFromThisDevice. With authenticated false it yields Delete, whatever canManage is.
     * An ItineraryToDownload always yields RemoveFromAllDevices.
     */
    fun requestRemoval(itinerary: ItineraryKey) {
        val action = when (itinerary) {
            is ItineraryKey.ItineraryToDownload -> ItineraryAction.RemoveAction.RemoveFromAllDevices(itinerary)
            is ItineraryKey.DownloadedItinerary -> {
                // Reads the current snapshot without collecting. If nothing has subscribed yet,
                // this is the default state, which falls through to Delete.
                val state = itineraryState.value
                when {
                    state.userIsAuthenticated && state.userCanManageItineraries -> ItineraryAction.RemoveAction.AllOptions(itinerary)
                    state.userIsAuthenticated -> ItineraryAction.RemoveAction.RemoveOnlyFromThisDevice(itinerary)
                    else -> ItineraryAction.DeleteAction.Delete(itinerary)
                }
            }
        }
        setDialogState(action)
    }

    /**
     * Saves the reference code as recent and, on success, posts a SwitchData for the UI to open;
     * options defaults to null.
     */
    fun switchItineraryByRefCode(
        newRefCode: String,
        id: Long?,
        options: ActivityOptions? = null
    ) {
        viewModelScope.launch {
            galsatiaRepository.saveRecent(newRefCode, id).also {
                // A successful result without an itinerary is still reported as a failure, using a
                // synthetic exception.
                if (it.isSuccess) {
                    val itinerary = it.getOrNull()
                    if (itinerary != null) {
                        switchDataEvents.value =
                            Result(SwitchData(itinerary = itinerary, activityOptions = options))
                    } else {
                        errorEvents.value = Result(
                            R.string.cannot_open_itinerary to Exception("Itinerary is null")
                        )
                    }
                }
                // Any exception the result carries is posted with the same message as the null
                // case.
                it.exceptionOrNull()?.also { e ->
                    errorEvents.value = Result(R.string.cannot_open_itinerary to e)
                }
            }
        }
    }

    /**
     * A downloaded itinerary is opened directly, with nestingConfiguration passed as the id. One
     * not yet downloaded only has its reference number posted, leaving the next step to the
     * observer.
     */
    fun switchItinerary(itineraryModel: ItineraryKey) {
        when (itineraryModel) {
            is ItineraryKey.DownloadedItinerary ->
                switchItineraryByRefCode(
                    itineraryModel.referenceNumber,
                    itineraryModel.nestingConfiguration,
                )

            is ItineraryKey.ItineraryToDownload ->
                refCodeEvents.value = Result(itineraryModel.referenceNumber)
        }
    }

    fun showDeleteDialog(itinerary: ItineraryKey.DownloadedItinerary) {
        setDialogState(
            ItineraryAction.RemoveAction.RemoveFromAllDevices(itinerary)
        )
    }

    /**
     * Clears the dialog before starting, so the dialog and the wait indicator are never shown
     * together.
     */
    fun downloadItinerary(itineraryModel: ItineraryKey) {
        clearDialog()

        // Disposing the previous call keeps only one request in flight, and its callbacks stop
        // reaching the LiveData.
        downloadSubscription?.dispose()
        // Show is set when the chain is subscribed. doFinally sets Hide after success, error or
        // disposal, so the indicator is not left on screen.
        val single = itineraryDeletionManager.deleteItineraryRemotely(
            itineraryModel.itineraryId,
            itineraryModel.referenceNumber,
        )
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe {
                uiEvents.value = ItineraryEvent.Show(R.string.please_wait)
            }
            .doFinally {
                uiEvents.value = ItineraryEvent.Hide
            }
        downloadSubscription =
            single.subscribe(
                {
                    // The emitted value is handed on untyped; handleItineraryLoaded only uses it
                    // if it is a ReferenceCodeInfo.
                    handleItineraryLoaded(itineraryModel, it)
                },
                ::emitError,
            )
    }

    /**
     * Disposes the pending call so its callbacks do not run after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        downloadSubscription?.dispose()
    }

    /**
     * Clears the dialog and shows the wait indicator. It then calls addLocalLogin with the
     * itinerary's referencePrefix and referenceSuffix, and sets Hide after the call returns,
     * whether or not the result carries an error.
     */
    fun removeFromAccount(itineraryModel: ItineraryKey) {
            viewModelScope.launch {
                clearDialog()
                uiEvents.value = ItineraryEvent.Show(R.string.please_wait)
                authManager.addLocalLogin(
                        email = itineraryModel.referencePrefix,
                        password = itineraryModel.referenceSuffix
                    ).also {
                        it.exceptionOrNull()?.let(::emitError)
                    }
                uiEvents.value = ItineraryEvent.Hide
            }
    }

    /**
     * Runs after the remote call succeeds. It records an analytics action labelled with the
     * reference number, picking the inspiration or itinerary action resource.
     */
    private fun handleItineraryLoaded(
        itineraryModel: ItineraryKey,
        referenceCodeInfo: Any?,
    ) {
        trackAndShowAction(
            actionResId = if (itineraryModel.isInspiration) R.string.inspirationDownloadAction else R.string.itineraryDownloadAction,
            categoryResId = R.string.downloadCategory,
        )
        { _ ->
            itineraryModel.referenceNumber
        }
        // Only non-inspiration itineraries have their offline map work cancelled and the
        // "mapOffline" task marked failed.
        if (!itineraryModel.isInspiration) {
            serviceStarter.cancelOfflineMaps(itineraryModel.itineraryId)
            downloadTaskManager.failTask(itineraryModel.itineraryId, "mapOffline")
        }

        if (itineraryModel.isOpenable) {
            // A null value or one of another type gives an empty code, which leads to
            // emptyRefCodeEvents.
            val refCode = (referenceCodeInfo as? ReferenceCodeInfo)?.refCode.orEmpty()
            if (refCode.isNotEmpty()) {
                // With a non-empty code, only downloaded itineraries are opened; for an
                // ItineraryToDownload nothing further happens.
                if (itineraryModel is ItineraryKey.DownloadedItinerary) {
                    switchItineraryByRefCode(
                        refCode,
                        itineraryModel.nestingConfiguration
                    )
                }
            } else {
                emptyRefCodeEvents.value = Result(Unit)
            }
        }
    }

    private fun emitError(e: Throwable) {
        errorEvents.value = Result(R.string.error to e)
    }

    fun hideDeleteDialog() = clearDialog()

    /**
     * Alias kept for callers; it runs the same remote call as downloadItinerary.
     */
    fun deleteDownloadedItinerary(itineraryModel: ItineraryKey) = downloadItinerary(itineraryModel)

    fun removeLoginFromUserAccount(itineraryModel: ItineraryKey) = removeFromAccount(itineraryModel)

    /**
     * Non-downloaded itineraries are ignored, because RemoveOnlyFromThisDevice needs a
     * DownloadedItinerary.
     */
    fun onDeleteDownloadedItineraryConfirmation(itineraryModel: ItineraryKey) {
        if (itineraryModel is ItineraryKey.DownloadedItinerary) showRemoveOptions(itineraryModel)
    }

    /**
     * Accepts any ItineraryKey, since RemoveFromAllDevices is the one removal variant not limited
     * to downloaded itineraries.
     */
    fun onRemoveLoginFromUserAccountConfirmation(itineraryModel: ItineraryKey) =
        setDialogState(ItineraryAction.RemoveAction.RemoveFromAllDevices(itineraryModel))

    /**
     * Same LiveData as getItinerariesLiveData, so both observe the notifications stream.
     */
    val drawerItems: LiveData<ItinerariesState> get() = itinerariesLiveData
}
