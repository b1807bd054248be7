/*
 * Finds where the app should start by running the itinerary lookup's database operation in
 * viewModelScope. The outcome is turned into a StartDestination and published on one LiveData, or,
 * on failure, the exception is published on another. Each published value is wrapped in Result.
 * Broadcast receiver registration is passed straight through to the same lookup object.
 */
package galsatia.pgs.com.galsatia.features.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.BroadcastReceiver
import android.content.IntentFilter
import app.itinerary5.ItineraryRefLookup
import io.reactivex.disposables.Disposable
import util.Result
import app.db.entity.Itinerary.ItemKind
import kotlinx.coroutines.launch

class StartViewModel(
    private val startRepository: ItineraryRefLookup,
) : ViewModel() {
    private var loadJob: Disposable? = null

    private val destinationMutable = MutableLiveData<Result<StartDestination>>()
    private val errorMutable = MutableLiveData<Result<Throwable>>()

    val destinationLiveData: LiveData<Result<StartDestination>> get() = destinationMutable
    val errorLiveData: LiveData<Result<Throwable>> get() = errorMutable

    override fun onCleared() {
        super.onCleared()

        loadJob?.dispose()
    }

    /**
     * The coroutine is cancelled when the view model is cleared, and it runs on the main
     * dispatcher, so assigning value directly is allowed.
     */
    fun resolveStartDestination() {
        viewModelScope.launch {
            // The success and failure branches below set only one of the two LiveData objects per
            // call.
            val anyItineraryResult = startRepository.runDatabaseOperation()
            anyItineraryResult.onSuccess { result ->
                val destination = when (result) {
                    is ItineraryRefLookup.LookupResult.Found -> {
                        // A found itinerary of kind INSPIRATION opens that inspiration by its
                        // refNumber. Any other kind opens the itinerary list with an auto-open
                        // code, which may be null.
                        if (result.itinerary.itemKind == ItemKind.INSPIRATION) {
                            StartDestination.Inspiration(result.itinerary.refNumber)
                        } else {
                            StartDestination.Itinerary(result.autoOpeningRefCode)
                        }
                    }

                    is ItineraryRefLookup.LookupResult.IncompleteItinerary -> {
                        // An incomplete itinerary sends the user to the required personal-details
                        // form, carrying its possibly null time zone.
                        StartDestination.LoginForm(result.itinerary.timeZone)
                    }

                    is ItineraryRefLookup.LookupResult.NotFound -> StartDestination.Login
                }
                destinationMutable.value = Result(destination)
            }
            anyItineraryResult.exceptionOrNull()?.let { error ->
                errorMutable.value = Result(error)
            }
        }
    }

    /**
     * The view model keeps no reference to the receivers; the lookup object owns the registration.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        startRepository.registerReceivers(*receivers)
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        startRepository.unregisterReceivers(*receivers)
    }

    /**
     * Login carries no data. The other three cases carry only what their target screen needs.
     */
    sealed class StartDestination {
        data object Login : StartDestination()
        data class LoginForm(val timeZone: String?) : StartDestination()
        data class Itinerary(val autoOpeningRefCode: String?) : StartDestination()
        data class Inspiration(val refCode: String) : StartDestination()
    }
}
