/*
 * Backs an inspiration screen for one reference code. load stores the arguments. reload reads the
 * inspiration row and its overlays on the io scheduler, then posts loading, state or error
 * LiveData on the ui scheduler. Update events for the same code either post an error or start
 * another reload. Contact and logout actions post Result-wrapped values for the screen to observe.
 * Methods that post LiveData set its value directly, so they must be called on the main thread.
 */
package inspirations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.entity2.DbInspiration
import app.inspiration.InspirationUpdateEvent
import app.itinerary5.ItineraryRepository
import app.util.SchedulersProvider
import bs.Overlay
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import overlay.LoginEvent
import util.Result

class InspirationsViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val database: GalsatiaDatabase,
    private val galsatiaRepository: ItineraryRepository,
) : ViewModel() {

    data class Args(val isChild: Boolean, val justLogged: Boolean, val refCode: String)

    /**
     * screenLabel starts null and is filled from the inspiration's label after loading. overlays
     * is empty when no inspiration matches.
     */
    data class Repo(val dbInspiration: DbInspiration?, val overlays: List<Overlay>, val screenLabel: String?)

    data class State(val repo: Repo, val isChild: Boolean)

    enum class ContactType { EMAIL, PHONE }

    private val disposables = CompositeDisposable()
    private var args: Args? = null
    private var logoutPending = false

    private val _inspirationState = MutableLiveData<State>()
    val inspirationState: LiveData<State>
        get() = _inspirationState
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading
    private val _requestErrors = MutableLiveData<Result<Pair<Int, Throwable>>>()
    val requestErrors: LiveData<Result<Pair<Int, Throwable>>>
        get() = _requestErrors
    private val _contactInfo = MutableLiveData<Result<DbInspiration>>()
    val contactInfo: LiveData<Result<DbInspiration>>
        get() = _contactInfo
    private val _contactTypes = MutableLiveData<Result<Pair<String, ContactType>>>()
    val contactTypes: LiveData<Result<Pair<String, ContactType>>>
        get() = _contactTypes
    private val _loginEvents = MutableLiveData<Result<LoginEvent>>()
    val loginEvents: LiveData<Result<LoginEvent>>
        get() = _loginEvents

    /**
     * Replaces the stored arguments, so later update events are matched against this refCode, and
     * then reloads.
     */
    fun load(args: Args, hasPlayServices: Boolean, autoCheckSubscriptionStatus: Boolean) {
        this.args = args
        reload()
    }

    fun onInspirationUpdated(event: InspirationUpdateEvent, hasPlayServices: Boolean) {
        val current = args ?: return
        // Events for other codes, and any event before load, are ignored.
        if (event.refCode != current.refCode) return
        if (!event.success) {
            // A failed update posts the default error with an exception naming the code. A
            // successful update that changed nothing does nothing.
            _requestErrors.value = Result(R.string.error_default to Exception("Inspiration ${event.refCode} update failed"))
        } else if (event.updated) {
            reload()
        }
    }

    private fun reload() {
        val current = args ?: return
        _loading.value = true
        // The inspiration row is read twice, once here and once inside overlays, both on the io
        // scheduler.
        disposables.add(
            Single.fromCallable { Repo(database.inspirationDao().findByReferenceCode(current.refCode), overlays(current.refCode), null) }
                .map { repo -> repo.copy(screenLabel = repo.dbInspiration?.label) }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    // Loading is cleared on both paths before the state or the error is posted.
                    _loading.value = false
                    _inspirationState.value = State(it, current.isChild)
                }, {
                    _loading.value = false
                    _requestErrors.value = Result(R.string.error_default to it)
                })
        )
    }

    fun setLogoutPending(pending: Boolean) {
        logoutPending = pending
    }

    fun trackAndShowAction(categoryResId: Int, actionResId: Int) {
        // The refCode is passed as a lambda, so it is read only when the repository invokes it,
        // and it is null before load.
        galsatiaRepository.trackEvent(categoryResId, actionResId, { args?.refCode })
    }

    fun logout() {
        logoutPending = false
        // viewModelScope cancels this if the view model is cleared first, and then no OpenLogin
        // event is posted.
        viewModelScope.launch {
            galsatiaRepository.logout()
            _loginEvents.value = Result(LoginEvent.OpenLogin)
        }
    }

    fun contactUs(isSimAbsent: Boolean) {
        val inspiration = inspirationState.value?.repo?.dbInspiration ?: return
        val email = inspiration.contactEmail
        val phone = inspiration.contactPhoneNumber
        // Order matters. With no SIM only email is used, and nothing happens without one. With
        // both contacts the whole inspiration goes to contactInfo. Otherwise the single contact
        // present is used.
        when {
            isSimAbsent -> email?.let { contact(ContactType.EMAIL, it) }
            email != null && phone != null -> _contactInfo.value = Result(inspiration)
            email != null -> contact(ContactType.EMAIL, email)
            phone != null -> contact(ContactType.PHONE, phone)
        }
    }

    fun contact(type: ContactType, value: String) {
        _contactTypes.value = Result(value to type)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each overlay row expands to one Overlay per image, whose asset prefers the local path over
     * the URL. A row with three images yields three Overlays sharing its id and title.
     */
    private fun overlays(refCode: String): List<Overlay> = database.inspirationDao().findByReferenceCode(refCode)?.let { inspiration ->
        database.overlayRowDao().getByInspirationId(inspiration.id).flatMap { row ->
            database.overlayImageDao().getWithAssetsByRowId(row.id).map { Overlay(row.id.toInt(), row.title, it.overlayImage.position, it.overlayImage.description, it.asset?.let { a -> a.localPath ?: a.url }, null) }
        }
    }.orEmpty()
}
