/*
 * Runs an add-email flow in two steps and tells the UI what to show through one state flow and two
 * shared flows. submitEmail sends the email and, if the email is not already added, stores it in
 * the SavedStateHandle under "EMAIL_KEY" and asks for the VerifyEmail screen. verifyCode must come
 * after that, since it reads the stored email and sends it with the numeric code. Both calls set
 * loading to true for the request and back to false afterwards. Failures become ErrorEvent
 * messages, and finishing the flow becomes a FlowResult event.
 */
package galsatia.com.galsatia.features.addemail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.itinerary.ItineraryManager
import app.resources2.ResourceIdsPrimary2
import app.travel.ItineraryLookup
import results.LoginResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import logging.Logger

class AddEmailViewModel @AssistedInject constructor(
	@Assisted val shouldTryToLoginDefaultItinerary: Boolean,
	private val mainRepository: ItineraryManager,
	private val savedStateHandle: SavedStateHandle,
	private val logger: Logger,
) : ViewModel() {

	private val _loading: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
	val loading: StateFlow<Boolean> = _loading.asStateFlow()

	/**
	 * With a buffer of one, tryEmit can hand over an event without suspending; if the buffer is
	 * still full, tryEmit returns false and the event is lost.
	 */
	private val _navigationEvents = MutableSharedFlow<AddEmailNavEvent>(extraBufferCapacity = 1)
	val navigationEvents = _navigationEvents.asSharedFlow()

	private val _messages = MutableSharedFlow<ErrorEvent>(extraBufferCapacity = 1)
	val messages = _messages.asSharedFlow()

	/**
	 * Returns an empty string when no email has been stored or after verifyCode has cleared it.
	 */
	val savedEmail: String get() = savedStateHandle["EMAIL_KEY"] ?: ""

	fun submitEmail(email: String) {
		viewModelScope.launch {
			_loading.update { true }
			// The email is passed as the passcode argument.
			mainRepository.refreshAuth(passcode = email)
			.onSuccess {
				// The email is not stored here, so verifyCode would later report a generic error.
				if(it.alreadyAdded){
					_messages.tryEmit(ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.emailAlreadyAdded))
				}else {
					// Stored before navigating, so that verifyCode on the next screen can read it.
					savedStateHandle["EMAIL_KEY"] = email
					_navigationEvents.tryEmit(AddEmailNavEvent.Screen.VerifyEmail)
				}
			}.onFailure {
				// Server error text is shown when the API exception carries an error response; any
				// other failure falls back to the generic error resource.
				_messages.tryEmit((it as? GalsatiaApiException)?.errorResponse?.let { errorResponse ->
					ErrorEvent.ResponseErrorMessage(errorResponse.error)
				} ?: ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.genericError))
			}
			_loading.update { false }
		}
	}

	fun finish() {
		_navigationEvents.tryEmit(AddEmailNavEvent.FlowResult.Finish)
	}

	fun verifyCode(code: String) {
		viewModelScope.launch {
			// For example, "12345678" gives 12345678L, while "12ab" or "" gives null and ends
			// early with the invalidCode message, without touching loading.
			val codeLong = code.toLongOrNull()
			if(codeLong == null) {
				logger.log("Couldn't parse code: $code")
				_messages.tryEmit(ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.invalidCode))
				return@launch
			}
			val email = savedStateHandle.get<String>("EMAIL_KEY")
			if(email == null){
				logger.log("Email from savedStateHandle was null")
				_messages.tryEmit(ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.genericError))
				return@launch
			}
			_loading.update { true }
			mainRepository.fetchSummaryText(
				passcode = email,
				series = codeLong,
				summaryOnly = shouldTryToLoginDefaultItinerary
			).onSuccess {
				// Cleared after any success, so a repeated verifyCode gets the generic error.
				savedStateHandle["EMAIL_KEY"] = null
				when(it){
					is LoginResult.Success -> {
						_navigationEvents.tryEmit(AddEmailNavEvent.FlowResult.FinishWithDefaultItineraryLogged(ItineraryLookup.ItineraryResult(it.itinerary, it.isNewItinerary)))
					}
					is LoginResult.Message -> {
						// A Message result emits the plain Finish event and drops the message.
						finish()
					}
				}
			}.onFailure {
				// HTTP 429: too many requests
				_messages.tryEmit((if(it is GalsatiaApiException && it.status == 429){
					// isBack = true marks this error so the UI can leave the screen.
					ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.tooManyRequests, isBack = true)
				}else{
					// Every other failure, including non-API ones, is reported as an invalid code.
					ErrorEvent.ResponseErrorResId(ResourceIdsPrimary2.invalidCode)
				}))
			}
			_loading.update { false }
		}
	}

	/**
	 * Dagger supplies the other constructor arguments, and the caller passes only the flag at
	 * creation.
	 */
	@AssistedFactory
	interface Factory {
		fun create2(shouldTryToLoginDefaultItinerary: Boolean): AddEmailViewModel
	}

	companion object {
		const val CODE_LENGTH  =8
	}

	/**
	 * Returns the same shared flow as navigationEvents.
	 */
	val navigationLive get() = navigationEvents
}
