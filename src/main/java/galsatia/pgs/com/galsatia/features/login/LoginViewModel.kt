/*
 * Drives the login screens: it keeps the state the UI observes as LiveData and a StateFlow, and
 * turns user actions into login manager calls through RxJava streams and coroutines. Successful
 * login paths (operator code and passcode, reference number, Google or web auth redirect, or the
 * signed-in user's stored itinerary) end in an itinerary lookup result. That result reaches
 * onItineraryFound either through requestLoginByReference or through the itineraryResult flow,
 * which the collector started in initialize combines with the auto-open subject. onItineraryFound
 * decides whether a stay needs the details form, and applyResult and openItinerary then record the
 * result and emit navigation. The form path (loadForm, setNameAndEmail, submitDates) saves name,
 * email and dates, and setAutoOpen then re-runs onItineraryFound with the form marked finished.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import account.LoginManager
import app.auth.AuthData as AuthStatus
import app.auth.AuthToken
import util.Result
import app.util.SchedulersProvider
import app.travel.HotelGroup
import app.travel.ItineraryLookup
import app.travel.toHotels as toHotelGroup
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import app.db.entity.Itinerary
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.parcelize.Parcelize
import logging.Logger
import app.login.FormMode
import model.OperatorData
import model.OperatorType
import model.StayFormData
import stay.StayData
import stay.checkInTime
import stay.checkOutTime
import app.util.LatLng
import autoopening.AutoOpeningData
import app.travel.NearestStay
import galsatia.pgs.com.galsatia.features.login.LoginOption as AuthMethod
import app.util.Clock as TimeProvider
import app.util.UuidGenerator
import app.itinerary4.ApiUrlHelper as UriParser
import util.Optional
import util.toOptional
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * savedStateHandle keeps the pending web auth data under the key authWithWebData, so it survives
 * process recreation between launching the web auth and handling its redirect.
 */
class LoginViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val loginManager: LoginManager,
    private val galsatiaLogger: Logger,
    private val itineraryHolder: ItineraryHolder,
    private val timeProvider: TimeProvider,
    private val uriParser: UriParser,
    private val uuidGenerator: UuidGenerator,
    private val savedStateHandle: SavedStateHandle,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    /**
     * Holds the last passcode given to loginWithPasscode. It is null when the operator's default
     * passcode was used, and resetForm clears it.
     */
    var passcode: String? = null
        private set
    /**
     * loginWithPasscode and loginWithOperator set this flag, and only resetForm clears it.
     */
    var isLoginStarted: Boolean = false
        private set
    /**
     * Guest name and email for the stay form. buildFormData uses this pair before the values in
     * formContext.
     */
    var nameAndEmail: Pair<String, String>? = null
        private set
    /**
     * Null on the first-login form path. loadForm sets it when an existing stay is edited, and it
     * then changes both the update request and what submitDates does on success.
     */
    var formMode: FormMode? = null
        private set
    /**
     * Set by applyResult for stays and by loadForm. Reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeZone: ZoneId

    /**
     * One handle per kind of RxJava request. Most starters dispose the previous handle of their
     * kind before subscribing, so only the latest request of that kind reports back, and onCleared
     * disposes all of them.
     */
    private var hotelGroupDisposable: Disposable? = null
    private var formContextDisposable: Disposable? = null
    private var operatorTypeDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null
    private var submitDatesDisposable: Disposable? = null
    private var loginFormSubmitDisposable: Disposable? = null
    private var stayDataSearchDisposable: Disposable? = null

    /**
     * Filled by checkOperatorType, initialize or loginWithOperator. loginWithPasscode builds the
     * login reference from its code and passcode.
     */
    var operatorData: OperatorData? = null
        private set
    /**
     * When true, submitPasscode logs in with the field's text directly instead of first checking
     * it as an operator code.
     */
    private var useHardcodedUserIdOnly: Boolean = false
    /**
     * Itinerary from the latest applied result or form context. Its reference and userId feed the
     * update requests and error reports.
     */
    var itinerary: Itinerary? = null
        private set
    /**
     * Null until a result is applied. goBack treats false as a reason to exit without removing the
     * itinerary.
     */
    var isAdded: Boolean? = null
        private set

    /**
     * The first value tells whether the stay form is finished, and the second is an optional
     * reference code to auto-open. It starts as (false, empty), so a combine with it can emit
     * before setAutoOpen is ever called.
     */
    private val autoOpenSubject: BehaviorSubject<Pair<Boolean, Optional<String>>> =
        BehaviorSubject.createDefault(false to Optional(null))

    /**
     * Holds the current passcode text and whether it is non-blank. It is written only through
     * setPasscodeInput.
     */
    var passcodeInput: MutableState<Pair<String, Boolean>> = mutableStateOf("" to false)
        private set

    /**
     * uiState treats any ShowProgress value as in progress, whatever its message.
     */
    private val _progress = MutableLiveData<ProgressState>()
    val progress: LiveData<ProgressState> get() = _progress

    /**
     * Steps are wrapped in Result so that each one is consumed once, the way poweredByLive reads
     * its events through getContentIfNotHandled.
     */
    private val _navigation = MutableLiveData<Result<LoginEvent.LoginStep>>()
    val navigation: LiveData<Result<LoginEvent.LoginStep>> get() = _navigation

    private val _errors = MutableLiveData<Result<LoginEvent.LoginError>>()
    val errors: LiveData<Result<LoginEvent.LoginError>> get() = _errors

    private val _loginBackground = MutableLiveData<LoginBackground?>()
    val loginBackground: LiveData<LoginBackground?> get() = _loginBackground

    private val _logoUrl = MutableLiveData<String?>()
    val logoUrl: LiveData<String?> get() = _logoUrl

    /**
     * The check-in and check-out pair. It is filled from stay data or by submitDates, and
     * buildFormData reads it.
     */
    private var _dates = MutableLiveData<Pair<ZonedDateTime, ZonedDateTime>?>()
    val dates: LiveData<Pair<ZonedDateTime, ZonedDateTime>?> get() = _dates

    /**
     * Stay data with its itinerary, filled by loadForm. toUpdateRequest needs it for every edit
     * mode.
     */
    private val _formContext = MutableLiveData<Pair<StayData, Itinerary>>()
    val formContext: LiveData<Pair<StayData, Itinerary>> get() = _formContext

    private val _hotelGroup = MutableLiveData<HotelGroup>()
    val hotelGroup: LiveData<HotelGroup> get() = _hotelGroup

    private val _poweredByEvents = MutableLiveData<Result<String>>()
    val poweredByEvents: LiveData<Result<String>> get() = _poweredByEvents

    private val _successEvents = MutableLiveData<Result<Unit>>()
    val successEvents: LiveData<Result<Unit>> get() = _successEvents

    /**
     * Untyped list from fetchNearestStays. operatorsLive casts it to NearestStay.
     */
    private val _nearbyHotels = MutableLiveData<List<*>>()
    val nearbyHotels: LiveData<List<*>> get() = _nearbyHotels

    // States computed while progress is visible come out as InProgress and are not emitted.
    val uiState: StateFlow<LoginUiState> = combine(
        progress.asFlow().map { it is ProgressState.ShowProgress }.onStart { emit(false) },
        loginManager.observeAuthStatus()
    ) { inProgress, authStatus ->
        if (inProgress) LoginUiState.InProgress else authStatus.toUiState()
    }
        .filter { it != LoginUiState.InProgress }
        .catch { error ->
            _errors.value = Result(LoginEvent.LoginError.Other(error, null))
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), LoginUiState.Init)

    /**
     * Holds the latest lookup result. The collector started in initialize runs onItineraryFound
     * for each non-null value, and resetForm sets it back to null.
     */
    val itineraryResult: MutableStateFlow<ItineraryLookup.ItineraryResult?> = MutableStateFlow(null)

    /**
     * Builds the powered-by address from the first hotel's operator code and reference code joined
     * by a hyphen. It does nothing until loadHotelGroup has filled hotelGroup with at least one
     * hotel.
     */
    fun requestPoweredBy() {
        val hotel = hotelGroup.value?.hotels?.firstOrNull()
        if (hotel != null) {
            _poweredByEvents.value = Result(
                "https://api.travel-app.example/v3/api/itineraries/" + hotel.operatorCode + "-" + hotel.referenceCode + "/poweredby"
            )
        }
    }

    /**
     * Records the failed Google sign-in with the analytics helper before the error is shown.
     */
    fun reportAuthError(exception: Exception) {
        firebaseManager.logEvent(
            FirebaseManager.AuthEvent.AUTH_FAILED,
            FirebaseManager.EventParam.AUTH_PROVIDER to "GOOGLE"
        )
        _errors.value = Result(LoginEvent.LoginError.GoogleSignInError(exception))
    }

    /**
     * The background is cleared to null together with the move to user id entry.
     */
    fun showUserIdEntry() {
        _navigation.value = Result(LoginEvent.LoginStep.UserIdEntry)
        _loginBackground.value = null
    }

    /**
     * Replaces the current value. A result equal to the current one does not emit again, because
     * StateFlow conflates equal values.
     */
    fun setItineraryResult(result: ItineraryLookup.ItineraryResult) {
        itineraryResult.update { result }
    }

    /**
     * Final step of a login; it first hides progress. Inspiration itineraries go to their own
     * screen by reference. Other types show the name form with the result's branding when showForm
     * is true, and otherwise open the itinerary.
     */
    private fun openItinerary(result: ItineraryLookup.ItineraryResult, showForm: Boolean) {
        _progress.value = ProgressState.HideProgress
        if (result.itinerary.type == Itinerary.Type.INSPIRATION) {
            _navigation.value = Result(LoginEvent.LoginStep.Inspiration(result.itinerary.reference, result.isAdded))
        } else if (showForm) {
            // The first branding element becomes the background image and the second the logo URL.
            // Either one may be null.
            _loginBackground.value = result.branding?.first?.let { LoginBackground.Image(it) }
            _logoUrl.value = result.branding?.second
            _navigation.value = Result(LoginEvent.LoginStep.FormName)
        } else {
            // The home screen shows the holder's current itinerary, so it is selected before navigating.
            itineraryHolder.selectItineraryOnce(result.itinerary.id).observeOn(schedulersProvider.main()).subscribe({
                _navigation.value = Result(LoginEvent.LoginStep.Itinerary(result.itinerary.id, result.isAdded, result.autoOpen))
            }, { _errors.value = Result(LoginEvent.LoginError.Other(it, result.itinerary.reference)) })
        }
    }

    /**
     * Fetches the user's itinerary again, but only while the welcome state is shown.
     */
    fun refreshWelcome() {
        if (uiState.value is LoginUiState.Loaded.Welcome) {
            fetchItineraryStatus()
        }
    }

    /**
     * Looks up the stays nearest to latLng. An empty list is reported as NoNearestStaysFound and
     * is not published.
     */
    fun reverseGeocode(latLng: LatLng) {
        // A new search cancels one that is still running.
        stayDataSearchDisposable?.dispose()
        stayDataSearchDisposable = loginManager.fetchNearestStays(latLng)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { _progress.value = ProgressState.ShowProgress(R.string.searching_nearby_hotels) }
            .doFinally { _progress.value = ProgressState.HideProgress }
            .subscribe({ list ->
                if (list.isNotEmpty()) {
                    _nearbyHotels.value = list
                } else {
                    _errors.value = Result(LoginEvent.LoginError.NoNearestStaysFound(Exception()))
                }
            }, { error ->
                _errors.value = Result(LoginEvent.LoginError.Other(error, null))
            })
    }

    fun signalDone() {
        _successEvents.value = Result(Unit)
    }

    /**
     * Trailing spaces are trimmed before the value is used, and setPasscodeInput has already
     * removed leading ones. For example, "AB12 " becomes "AB12". The text is then either used to
     * log in directly or checked as an operator code.
     */
    fun submitPasscode() {
        val input = passcodeInput.value.first
        if (input.endsWith(" ")) {
            setPasscodeInput(input.trim())
        }
        if (useHardcodedUserIdOnly) {
            // Reads passcodeInput again because setPasscodeInput may have just replaced it.
            loginWithPasscode(passcodeInput.value.first)
        } else {
            checkOperatorType(passcodeInput.value.first)
        }
    }

    /**
     * Builds the Completable that saves the form for an edit mode. Both branches need formContext
     * from loadForm and throw IllegalStateException when it is missing. The exception is thrown
     * synchronously inside submitDates and does not reach the subscription's error callback.
     */
    private fun FormMode.toUpdateRequest(formData: StayFormData): Completable = when (this) {
        FormMode.DETAILS, FormMode.REQUIRED_PERSONAL_DETAILS -> {
            val itinerary = formContext.value?.second
            val stayData = formContext.value?.first
            if (itinerary?.reference == null || stayData == null) {
                throw IllegalStateException("${itinerary?.reference} $stayData")
            }
            // When name and email are already stored, the stay details are updated against the
            // stored values. Otherwise only personal details are sent.
            if (stayData.guestName != null && stayData.guestEmail != null) {
                buildStayUpdate(itinerary, stayData, formData)
            } else {
                loginManager.updatePersonalDetails(itinerary.reference, formData)
            }
        }
        FormMode.DATES -> {
            val itinerary = formContext.value?.second
            val stayData = formContext.value?.first
            // The dates mode has no personal-details fallback, so name and email must already be
            // present.
            if (itinerary == null || stayData == null || stayData.guestName == null || stayData.guestEmail == null) {
                throw IllegalStateException("Hotel name or email not loaded: ${itinerary?.reference} $stayData")
            }
            buildStayUpdate(itinerary, stayData, formData)
        }
    }

    /**
     * Asks what kind of operator the code belongs to. With a default passcode, login continues at
     * once and progress stays visible. Otherwise progress is hidden and the user is sent to enter
     * a passcode or a user id.
     */
    fun checkOperatorType(code: String) {
        operatorTypeDisposable?.dispose()
        operatorTypeDisposable = loginManager.getOperatorType(code)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { _progress.value = ProgressState.ShowProgress() }
            .subscribe({ response ->
                operatorData = response.toOperatorData(code)
                if (response.hasDefaultPasscode) {
                    // A null passcode makes loginWithPasscode use operatorData's passcode. false
                    // avoids showing progress again, since it is already visible.
                    loginWithPasscode(null, false)
                } else {
                    _progress.value = ProgressState.HideProgress
                    _navigation.value = Result(
                        if (useHardcodedUserIdOnly) LoginEvent.LoginStep.UserIdEntry else LoginEvent.LoginStep.Passcode
                    )
                }
            }, { error ->
                _progress.value = ProgressState.HideProgress
                _errors.value = Result(LoginEvent.LoginError.Other(error, code))
            })
    }

    /**
     * Stores the chosen dates and builds the form data, returning early after reporting missing
     * fields. It then runs the update followed by completeStayForm. Without a formMode this is the
     * first-login flow, and success finishes the form through setAutoOpen. With a formMode,
     * success only navigates to FormSubmitted.
     */
    fun submitDates(dates: Pair<ZonedDateTime, ZonedDateTime>?) {
        submitDatesDisposable?.dispose()
        _dates.value = dates
        val formData = buildFormData() ?: return
        val request = if (formMode != null) {
            formMode!!.toUpdateRequest(formData)
        } else {
            // The first-login path needs itinerary to have been set by applyResult or loadForm.
            // Otherwise !! throws NullPointerException.
            loginManager.updatePersonalDetails(itinerary!!.reference, formData)
        }
        submitDatesDisposable = request.andThen(loginManager.completeStayForm(formData))
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { _progress.value = ProgressState.ShowProgress(R.string.saving_stay_details) }
            .doFinally { _progress.value = ProgressState.HideProgress }
            .subscribe({ result ->
                if (formMode == null) {
                    val registration = result.value
                    // A result that is not AutoOpeningData gives an empty optional. setAutoOpen
                    // then marks the form finished, so the combined streams run onItineraryFound
                    // again and open the itinerary.
                    setAutoOpen(((registration as? AutoOpeningData)?.refCode).toOptional())
                } else {
                    _navigation.value = Result(LoginEvent.LoginStep.FormSubmitted)
                }
            }, { error ->
                _errors.value = Result(LoginEvent.LoginError.Other(error, itinerary?.reference))
            })
    }

    /**
     * An unknown itinerary counts as unlocked.
     */
    fun isItineraryLocked(): Boolean = itinerary?.isLocked ?: false

    /**
     * Dates are published only when both times resolve. If either time is missing, the previous
     * dates stay as they were.
     */
    private fun updateStayDates(stayData: StayData, timeZone: ZoneId) {
        val (checkIn, checkOut) = stayData.checkInTime(timeZone) to stayData.checkOutTime(timeZone)
        if (checkIn != null && checkOut != null) {
            _dates.value = checkIn to checkOut
        }
    }

    /**
     * Records the result. For stays it also sets timeZone, and when the form will show it selects
     * the itinerary in the holder and pre-fills name, email and dates from the stay data.
     */
    private fun applyResult(result: ItineraryLookup.ItineraryResult, showForm: Boolean) {
        itinerary = result.itinerary
        isAdded = result.isAdded
        if (result.itinerary.type == Itinerary.Type.STAY) {
            timeZone = TimeMath.timeZoneId(result.itinerary)
            if (showForm) {
                // This selection has no scheduler switch, and its failures are only logged, so the
                // form opens either way.
                itineraryHolder.selectItineraryOnce(result.itinerary.id).subscribe({}, { galsatiaLogger.logError(it) })
                val stayData = result.stayData
                if (stayData != null) {
                    val email = stayData.guestEmail
                    if (email != null) {
                        // A missing name becomes an empty string, but no pair is stored without an
                        // email.
                        nameAndEmail = (stayData.guestName ?: "") to email
                    }
                    updateStayDates(stayData, timeZone)
                }
            }
        }
    }

    /**
     * Maps auth status to a screen state. A signed-in user with a held itinerary gets
     * ItineraryLogged, a signed-in user without one gets Welcome, and a signed-out user gets
     * NonAuth with the configured methods. displayUserIdInput is always the inverse of
     * hideUserIdInput.
     */
    private fun AuthStatus.toUiState(): LoginUiState {
        val user = user
        return if (user != null) {
            if (itineraryHolder.hasItineraryId()) {
                LoginUiState.Loaded.ItineraryLogged(!settings.hideUserIdInput)
            } else {
                val welcome = LoginUiState.Loaded.Welcome(
                    !settings.hideUserIdInput,
                    user.email ?: "",
                    user.secondaryEmails
                )
                // Only while uiState still holds Init does producing a welcome state start the
                // itinerary fetch, so later auth emissions do not repeat it.
                if (uiState.value is LoginUiState.Init) {
                    fetchItineraryStatus()
                }
                welcome
            }
        } else {
            // Methods are looked up under a fixed app key. Entries that toLoginOption cannot map
            // are dropped, and a missing key yields an empty list.
            val methods = settings.authMethods["com.galsatia.apps.myroutes"]
                ?.mapNotNull { it.toLoginOption(galsatiaLogger) }
                ?: emptyList()
            LoginUiState.Loaded.NonAuth(methods, !settings.hideUserIdInput)
        }
    }

    /**
     * Fetches the signed-in user's itinerary in a coroutine. A found result goes into
     * itineraryResult and reaches onItineraryFound through the collector from initialize, while
     * NotFound is only logged.
     */
    fun fetchItineraryStatus() {
        viewModelScope.launch {
            _progress.value = ProgressState.ShowProgress()
            loginManager.fetchUserItinerary()
                .onSuccess { it.handleLookup() }
                .onFailure { _errors.value = Result(LoginEvent.LoginError.Other(it, null)) }
            _progress.value = ProgressState.HideProgress
        }
    }

    /**
     * Only input that starts with a space is trimmed, and then on both ends. For example, " ab "
     * becomes "ab", while "ab " is kept until submitPasscode. The flag is true for any non-blank
     * value.
     */
    fun setPasscodeInput(text: String) {
        var value = text
        if (value.startsWith(" ")) {
            value = value.trim()
        }
        passcodeInput.value = value to !value.isBlank()
    }

    /**
     * A stay needs the form only when the form is not yet finished and its stay data is missing,
     * has no validUntil, or has a validUntil earlier than timeProvider.now(). For example,
     * validUntil 1000 with now 2000 shows the form, while 3000 skips it. Other itinerary types
     * never show it.
     */
    private fun onItineraryFound(result: ItineraryLookup.ItineraryResult, finishForm: Pair<Boolean, Optional<String>>) {
        val type = result.itinerary.type
        var showForm = false
        if (type == Itinerary.Type.STAY && !finishForm.first) {
            val stayData = result.stayData
            if (stayData != null) {
                val validUntil = stayData.validUntil
                if (validUntil == null || validUntil.toLong() < timeProvider.now()) {
                    showForm = true
                }
            } else {
                showForm = true
            }
        }
        // applyResult runs first because it sets timeZone and the pre-filled form fields that
        // openItinerary's navigation leads to.
        applyResult(result, showForm)
        openItinerary(
            if (result.itinerary.type == Itinerary.Type.STAY) {
                // Stays carry the auto-open reference code from setAutoOpen, which is null when
                // none was given.
                result.copy(autoOpeningRefCode = finishForm.second.value)
            } else {
                result
            },
            showForm
        )
    }

    /**
     * Found results go through itineraryResult rather than straight to onItineraryFound, so the
     * auto-open state is combined in.
     */
    private fun ItineraryLookup.handleLookup() {
        when (this) {
            is ItineraryLookup.ItineraryResult -> itineraryResult.update { this@handleLookup }
            is ItineraryLookup.NotFound -> galsatiaLogger.logError(Exception("No itineraries to login"))
        }
    }

    /**
     * Starts the collector that combines itineraryResult with autoOpenSubject; results set through
     * itineraryResult are handled only once it runs. Each call launches one more collector in
     * viewModelScope.
     */
    fun initialize(
        operatorData: OperatorData? = null,
        passcode: String? = null,
        loginProcessStarted: Boolean? = false,
        useHardcodedUserIdOnly: Boolean = false,
        loginBackground: LoginBackground? = null
    ) {
        this.useHardcodedUserIdOnly = useHardcodedUserIdOnly
        _loginBackground.value = loginBackground
        if (operatorData != null) {
            this.operatorData = operatorData
            // With an operator already known and a login already under way, it resumes with the
            // given passcode, or with the operator's own passcode when that is null.
            if (loginProcessStarted == true) {
                loginWithPasscode(passcode)
            }
        }
        viewModelScope.launch {
            // A new value on either side runs onItineraryFound again with the latest result, so
            // setAutoOpen alone can open a pending result.
            combine(itineraryResult, autoOpenSubject.asFlow()) { result, autoOpen ->
                if (result != null) {
                    onItineraryFound(result, autoOpen)
                }
            }.collect()
        }
    }

    fun close() {
        _navigation.value = Result(LoginEvent.LoginStep.Close)
    }

    /**
     * Completes a web auth started by launchAuthMethod. It reads the saved method, state and
     * nonce, takes the token fields from the redirect URI, and proceeds only when the returned
     * state equals the saved one. For example, saved s1 with returned s1 starts the auth flow,
     * while returned s2 gives an AuthError.
     */
    fun onAuthRedirect(uriString: String) {
        val withWebData = savedStateHandle.get<AuthWithWebData>("authWithWebData")
        if (withWebData != null) {
            val authToken = AuthToken(
                uriParser.extractAuthParam(uriString, AuthUrlParam.STATE),
                uriParser.extractAuthParam(uriString, AuthUrlParam.CODE),
                uriParser.extractAuthParam(uriString, AuthUrlParam.ID_TOKEN),
                uriParser.extractAuthParam(uriString, AuthUrlParam.ACCESS_TOKEN),
                withWebData.nonce
            )
            // When the URL had no state placeholder, the saved state is null, and the check passes
            // only if the extracted state is null too.
            if (withWebData.state == authToken.state) {
                startAuthFlow(authToken, withWebData.method)
            } else {
                firebaseManager.logEvent(
                    FirebaseManager.AuthEvent.AUTH_FAILED,
                    FirebaseManager.EventParam.AUTH_PROVIDER to withWebData.method.authProvider
                )
                _errors.value = Result(LoginEvent.LoginError.AuthError(Exception("Auth state validation failed")))
            }
            // Cleared on both outcomes, so the saved data is used for only one redirect.
            savedStateHandle.set<AuthWithWebData?>("authWithWebData", null)
        } else {
            val exception = Exception("No auth with web data in view model")
            firebaseManager.logEvent(
                FirebaseManager.AuthEvent.AUTH_FAILED,
                FirebaseManager.EventParam.AUTH_PROVIDER to "Unknown"
            )
            _errors.value = Result(LoginEvent.LoginError.AuthError(exception))
        }
    }

    /**
     * Only Google starts are logged here, because web methods log theirs in launchAuthMethod. A
     * Pending result navigates to AuthPending, a success passes its lookup to handleLookup, and a
     * failure is logged and reported.
     */
    fun startAuthFlow(token: AuthToken, authMethod: AuthMethod) {
        viewModelScope.launch {
            if (authMethod is AuthMethod.Google) {
                firebaseManager.logEvent(
                    FirebaseManager.AuthEvent.AUTH_START,
                    FirebaseManager.EventParam.AUTH_PROVIDER to authMethod.authProvider
                )
            }
            _progress.value = ProgressState.ShowProgress()
            loginManager.authenticate(token, authMethod)
                .onSuccess { result ->
                    when (result) {
                        LoginManager.AuthResult.Pending -> _navigation.value = Result(LoginEvent.LoginStep.AuthPending)
                        is LoginManager.AuthResult.Success -> result.lookup.handleLookup()
                    }
                }
                .onFailure { error ->
                    firebaseManager.logEvent(
                        FirebaseManager.AuthEvent.AUTH_FAILED,
                        FirebaseManager.EventParam.AUTH_PROVIDER to authMethod.authProvider
                    )
                    _errors.value = Result(LoginEvent.LoginError.Other(error, null))
                }
            _progress.value = ProgressState.HideProgress
        }
    }

    /**
     * Fills the auth URL's placeholders: fresh UUIDs for state and nonce, plus the method's
     * redirect URI. Each is filled only if uriParser finds that placeholder. With none found, the
     * URL is used unchanged.
     */
    fun launchAuthMethod(method: AuthMethod.Other) {
        // LinkedHashMap keeps the insertion order: state, nonce, redirect URI.
        val replacements = LinkedHashMap<AuthUrlPlaceholder, String>()
        var state: String? = null
        var nonce: String? = null

        if (uriParser.startsWithPlaceholder(method.authUrl, AuthUrlPlaceholder.STATE)) {
            state = uuidGenerator.generate()
            replacements[AuthUrlPlaceholder.STATE] = state
        }
        if (uriParser.startsWithPlaceholder(method.authUrl, AuthUrlPlaceholder.NONCE)) {
            nonce = uuidGenerator.generate()
            replacements[AuthUrlPlaceholder.NONCE] = nonce
        }
        if (uriParser.startsWithPlaceholder(method.authUrl, AuthUrlPlaceholder.REDIRECT_URI)) {
            replacements[AuthUrlPlaceholder.REDIRECT_URI] = method.redirectUri
        }

        // Saved before navigating because the redirect arrives later, possibly after the process
        // has been recreated.
        savedStateHandle["authWithWebData"] = AuthWithWebData(method, state, nonce)

        val url = if (replacements.isNotEmpty()) {
            uriParser.replacePlaceholders(method.authUrl, replacements)
        } else {
            method.authUrl
        }
        firebaseManager.logEvent(
            FirebaseManager.AuthEvent.AUTH_START,
            FirebaseManager.EventParam.AUTH_PROVIDER to method.authProvider
        )
        _navigation.value = Result(LoginEvent.LoginStep.AuthWithWebService(url, method.authProvider))
    }

    /**
     * Sends the stored stay values as the first form and the user's input as the second. The !!
     * operators need name and email to be non-null, which both callers check first. The time zone
     * comes from the itinerary, not from the timeZone property.
     */
    private fun buildStayUpdate(itinerary: Itinerary, stayData: StayData, formData: StayFormData): Completable {
        return loginManager.updateStayDetails(
            itinerary.reference,
            StayFormData(
                stayData.guestName!!,
                stayData.guestEmail!!,
                stayData.checkInTime(TimeMath.timeZoneId(itinerary)),
                stayData.checkOutTime(TimeMath.timeZoneId(itinerary)),
                itinerary.userId
            ),
            formData
        )
    }

    /**
     * Returns the form state to its start. Clearing itineraryResult keeps the collector from
     * running onItineraryFound until a new result arrives.
     */
    fun resetForm() {
        _progress.value = ProgressState.HideProgress
        itinerary = null
        isAdded = null
        passcode = null
        isLoginStarted = false
        _loginBackground.value = null
        _logoUrl.value = null
        nameAndEmail = null
        _dates.value = null
        formMode = null
        itineraryResult.update { null }
    }

    /**
     * Opens the form for an existing stay: it sets timeZone from the given id and formMode, then
     * loads the form context. Stay data, when present, fills formContext and the dates. The given
     * nameAndEmail replaces the stored pair even when it is null.
     */
    fun loadForm(formMode: FormMode, nameAndEmail: Pair<String, String>?, timeZoneId: String?) {
        timeZone = TimeMath.getTimezoneForId(timeZoneId, galsatiaLogger)
        this.formMode = formMode
        formContextDisposable?.dispose()
        formContextDisposable = loginManager.getFormContext()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ context ->
                itinerary = context.itinerary
                val stayData = context.stayData
                if (stayData != null) {
                    _formContext.value = stayData to context.itinerary
                    // Dates use the itinerary's own time zone, which may differ from the timeZone
                    // set from timeZoneId.
                    updateStayDates(stayData, TimeMath.timeZoneId(context.itinerary))
                }
                this.nameAndEmail = nameAndEmail
                val backgroundUrl = context.backgroundUrl
                _loginBackground.value = if (backgroundUrl != null) LoginBackground.Image(backgroundUrl) else null
                _logoUrl.value = context.logoUrl
            }, { error ->
                _errors.value = Result(LoginEvent.LoginError.Other(error, null))
            })
    }

    /**
     * Stops RxJava work that is still running; coroutine work ends with viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        hotelGroupDisposable?.dispose()
        formContextDisposable?.dispose()
        operatorTypeDisposable?.dispose()
        loginDisposable?.dispose()
        submitDatesDisposable?.dispose()
        loginFormSubmitDisposable?.dispose()
        stayDataSearchDisposable?.dispose()
    }

    /**
     * Name and email each come first from nameAndEmail, then from formContext's stay data, and
     * otherwise are empty. For example, with nameAndEmail null and guestName "A", the name is "A".
     * A blank name, email or user id is reported and gives null, while dates may be null.
     */
    private fun buildFormData(): StayFormData? {
        val name = nameAndEmail?.first ?: formContext.value?.first?.guestName ?: ""
        val email = nameAndEmail?.second ?: formContext.value?.first?.guestEmail ?: ""
        val checkIn = dates.value?.first
        val checkOut = dates.value?.second
        val userId = itinerary?.userId ?: ""
        val formData = StayFormData(name, email, checkIn, checkOut, userId)
        if (formData.email.isBlank() || formData.name.isBlank() || formData.userId.isBlank()) {
            _errors.value = Result(
                LoginEvent.LoginError.Other(Exception("Missing form data: $formData"), itinerary?.reference)
            )
            return null
        }
        return formData
    }

    /**
     * Shows progress with no message and signs out on success.
     */
    fun deleteAccount() {
        viewModelScope.launch {
            _progress.value = ProgressState.ShowProgress(null)
            loginManager.deleteAccount()
                .onSuccess { _navigation.value = Result(LoginEvent.LoginStep.SignedOut) }
                .onFailure { _errors.value = Result(LoginEvent.LoginError.Other(it, null)) }
            _progress.value = ProgressState.HideProgress
        }
    }

    /**
     * Stores the name and email, then moves the form on to the dates step.
     */
    fun setNameAndEmail(nameAndEmail: Pair<String, String>) {
        this.nameAndEmail = nameAndEmail
        _navigation.value = Result(LoginEvent.LoginStep.FormDates)
    }

    /**
     * Marks the form finished, optionally with a reference to open. Both the initialize collector
     * and an active requestLoginByReference subscription receive the new value.
     */
    fun setAutoOpen(autoopen: Optional<String> = Optional(null)) {
        autoOpenSubject.onNext(true to autoopen)
    }

    /**
     * Always sets the default background, but fetches the group only while none is loaded.
     */
    fun loadHotelGroup() {
        _loginBackground.value = LoginBackground.Default
        if (hotelGroup.value == null) {
            hotelGroupDisposable?.dispose()
            hotelGroupDisposable = loginManager.getHotelGroup()
                .subscribe({ response ->
                    _hotelGroup.value = response.toHotelGroup()
                }, { error ->
                    _errors.value = Result(LoginEvent.LoginError.Other(error, null))
                })
        }
    }

    /**
     * combineLatest pairs the latest auto-open state with the lookup. onItineraryFound therefore
     * runs when the lookup arrives and again on each later setAutoOpen until the next request
     * disposes this one. Failures are shown as UnsuccessfulLogin together with the reference.
     */
    fun requestLoginByReference(referenceNumber: String, showProgressOnStart: Boolean = true) {
        loginDisposable?.dispose()
        val autoOpen = autoOpenSubject.startWith(false to Optional<String>(null))
        loginDisposable = Observables.combineLatest(autoOpen, loginManager.loginByReference(referenceNumber))
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe {
                if (showProgressOnStart) {
                    _progress.value = ProgressState.ShowProgress()
                }
            }
            .doFinally { _progress.value = ProgressState.HideProgress }
            .subscribe({ (autoOpenState, result) ->
                onItineraryFound(result, autoOpenState)
            }, { error ->
                _errors.value = Result(LoginEvent.LoginError.UnsuccessfulLogin(error, referenceNumber))
            })
    }

    /**
     * Builds the reference as operator code, a hyphen and the passcode, using the operator's
     * stored passcode when none is given. For example, code "HX" with passcode "42" gives "HX-42".
     * Only an explicit passcode is logged as a passcode login.
     */
    fun loginWithPasscode(passcode: String?, showProgressOnStart: Boolean = true) {
        this.passcode = passcode
        isLoginStarted = true
        val operatorCode = operatorData?.code
        val resolvedPasscode = passcode ?: operatorData?.passcode
        requestLoginByReference("$operatorCode-$resolvedPasscode", showProgressOnStart)
        if (passcode != null) {
            firebaseManager.logEvent(FirebaseManager.AuthEvent.PASSCODE_LOGIN)
        }
    }

    /**
     * Uses the same reference format as loginWithPasscode, but leaves the passcode property
     * unchanged.
     */
    fun loginWithOperator(operatorCode: String, passcode: String, type: OperatorType) {
        isLoginStarted = true
        operatorData = OperatorData(operatorCode, type)
        requestLoginByReference("$operatorCode-$passcode")
    }

    /**
     * Navigates to SignedOut even when logout fails, after the error has been reported.
     */
    fun logout() {
        viewModelScope.launch {
            _progress.value = ProgressState.ShowProgress(null)
            loginManager.logout()
                .onFailure { _errors.value = Result(LoginEvent.LoginError.Other(it, null)) }
            _progress.value = ProgressState.HideProgress
            _navigation.value = Result(LoginEvent.LoginStep.SignedOut)
        }
    }

    fun openPoweredBy() {
        _poweredByEvents.value = Result(loginManager.getPoweredBy())
    }

    /**
     * Because && binds tighter than ||, the condition is (formMode set and not
     * REQUIRED_PERSONAL_DETAILS) or isAdded false. Those cases exit without removal. Otherwise the
     * itinerary is removed first, and the exit happens only on success.
     */
    fun goBack() {
        if (formMode != null && formMode != FormMode.REQUIRED_PERSONAL_DETAILS || isAdded == false) {
            resetForm()
            _navigation.value = Result(LoginEvent.LoginStep.Exit)
        } else {
            viewModelScope.launch {
                loginManager.removeItinerary()
                    .onSuccess {
                        resetForm()
                        onCleared()
                        _navigation.value = Result(LoginEvent.LoginStep.Exit)
                    }
                    .onFailure {
                        _errors.value = Result(LoginEvent.LoginError.Other(it, itinerary?.reference))
                    }
            }
        }
    }

    /**
     * Parcelable so that it can be stored in SavedStateHandle. state and nonce are null when the
     * auth URL had no such placeholder.
     */
    @Parcelize
    data class AuthWithWebData(
        val method: AuthMethod.Other,
        val state: String?,
        val nonce: String?
    ) : Parcelable

    /**
     * Init is the start value of stateIn. InProgress is filtered out of uiState, so observers see
     * only Init and Loaded states.
     */
    sealed class LoginUiState {

        /**
         * Every loaded state says whether the user id input should be shown.
         */
        sealed class Loaded(open val displayUserIdInput: Boolean) : LoginUiState() {

            data class ItineraryLogged(
                override val displayUserIdInput: Boolean
            ) : Loaded(displayUserIdInput)

            data class NonAuth(
                val methods: List<AuthMethod>,
                override val displayUserIdInput: Boolean
            ) : Loaded(displayUserIdInput)

            data class Welcome(
                override val displayUserIdInput: Boolean,
                val authEmail: String,
                val secondaryEmails: List<String>
            ) : Loaded(displayUserIdInput)
        }

        data object InProgress : LoginUiState()

        data object Init : LoginUiState()
    }

    val hotelGroupLive: LiveData<HotelGroup> get() = hotelGroup

    /**
     * Reads each event once; null content maps to an empty string.
     */
    val poweredByLive: LiveData<String> get() = poweredByEvents.map { it.getContentIfNotHandled().orEmpty() }

    val passcodeValueLive: LiveData<String> get() = logoUrl.map { it.orEmpty() }

    val datesLive: LiveData<Pair<ZonedDateTime, ZonedDateTime>?> get() = dates

    val getStayDataLive: LiveData<Pair<StayData, Itinerary>> get() = formContext

    val loginStatusLive: StateFlow<LoginUiState> get() = uiState

    /**
     * Null until a Loaded state exists. It is true for ItineraryLogged and Welcome, and false for
     * NonAuth.
     */
    val authSucceeded: Boolean? get() = (uiState.value as? LoginUiState.Loaded)?.let { it !is LoginUiState.Loaded.NonAuth }

    /**
     * True only in the signed-out state when at least one auth method is configured.
     */
    fun hasCustomAuth(): Boolean = (uiState.value as? LoginUiState.Loaded.NonAuth)?.methods?.isNotEmpty() == true

    fun loadHotelGroupsOnce() = loadHotelGroup()

    fun loginWithOperatorCode(operatorCode: String, passcode: String, type: OperatorType) = loginWithOperator(operatorCode, passcode, type)

    fun onBackToLogin() {
        _navigation.value = Result(LoginEvent.LoginStep.OperatorCode)
    }

    fun completeFormIfAllowed() = goBack()

    fun skipForm() = setAutoOpen()

    fun updateUserId(text: String) = setPasscodeInput(text)

    fun proceedFromOperatorCode() = submitPasscode()

    fun onSearchNearestStaysClicked() = signalDone()

    fun authenticateToGalsatia(token: AuthToken, method: AuthMethod.Google) = startAuthFlow(token, method)

    fun authenticateWithWebService(method: AuthMethod.Other) = launchAuthMethod(method)

    fun onGoogleSignInException(exception: Exception) = reportAuthError(exception)

    fun tryAgainToLoginDefaultItinerary() = fetchItineraryStatus()

    fun addEmail() {
        _navigation.value = Result(LoginEvent.LoginStep.AddEmail)
    }

    fun checkLoginStatus() = refreshWelcome()

    val errorLive: LiveData<Result<LoginEvent.LoginStep>> get() = navigation

    val loadingLive: LiveData<ProgressState> get() = progress

    val loginBackgroundLive: LiveData<LoginBackground?> get() = loginBackground

    val successLive: LiveData<Result<Unit>> get() = successEvents

    /**
     * The cast is unchecked, so element types are checked only when an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    val operatorsLive: LiveData<List<NearestStay>> get() = nearbyHotels as LiveData<List<NearestStay>>

    fun startLogin(
        operatorData: OperatorData? = null,
        passcode: String? = null,
        processStarted: Boolean? = false,
        userIdOnly: Boolean = false,
        background: LoginBackground? = null
    ) = initialize(operatorData, passcode, processStarted, userIdOnly, background)

    fun setAutoOpen(formMode: FormMode, nameAndEmail: Pair<String, String>?, timeZoneId: String?) =
        loadForm(formMode, nameAndEmail, timeZoneId)

    fun handleDeepLink(uriString: String) = onAuthRedirect(uriString)

    fun onAuthRedirect(result: ItineraryLookup.ItineraryResult) = setItineraryResult(result)
}
