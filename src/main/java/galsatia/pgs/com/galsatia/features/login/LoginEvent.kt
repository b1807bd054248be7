/*
 * Models everything the login flow can emit as one sealed hierarchy: errors that carry the failing
 * Throwable, and steps that name the next screen or action. Because both branches are sealed, a
 * when over them can be exhaustive. The companion properties return existing step objects rather
 * than new ones.
 */
package galsatia.pgs.com.galsatia.features.login

sealed class LoginEvent {

    sealed class LoginError(open val exception: Throwable) : LoginEvent() {

        data class GoogleSignInError(override val exception: Throwable) : LoginError(exception)
        data class AuthError(override val exception: Throwable) : LoginError(exception)
        data class NoBrowserFound(override val exception: Throwable) : LoginError(exception)
        data class NoNearestStaysFound(override val exception: Throwable) : LoginError(exception)

        data class UnsuccessfulLogin(override val exception: Throwable, val referenceCode: String) : LoginError(exception) {
            /**
             * Takes the text after the first '-', so "AB-1234" gives "1234"; a code with no '-' is
             * returned whole.
             */
            val passcode: String get() = referenceCode.substringAfter('-')
        }
        data class Other(override val exception: Throwable, val referenceCode: String?) : LoginError(exception)

        /**
         * Returns the exception that each subclass overrides, so callers get the same Throwable
         * through either name.
         */
        val throwable: Throwable get() = exception
    }

    sealed class LoginStep : LoginEvent() {
        data object AddEmail : LoginStep()
        data object Passcode : LoginStep()

        data object FormName : LoginStep()
        data object FormDates : LoginStep()

        data object BackFromFormName : LoginStep()
        data object FinishAndOpenMain : LoginStep()
        data object Finish : LoginStep()

        data class Itinerary(val itineraryId: Long, val newlyLogged: Boolean, val autoOpeningRefCode: String?) : LoginStep()
        data class Inspiration(val referenceCode: String, val newlyLogged: Boolean) : LoginStep()

        data object Restart : LoginStep()

        data class AuthWithWebService(val authUrl: String, val methodName: String) : LoginStep()

        data object OperatorCode: LoginStep()

        data object BackFromOperatorCode: LoginStep()

        companion object {
            /**
             * These getters are aliases, so FormSubmitted and AuthPending are the same object as
             * FinishAndOpenMain; a when branch for that object also catches them.
             */
            val UserIdEntry: LoginStep get() = OperatorCode
            val FormSubmitted: LoginStep get() = FinishAndOpenMain
            val SignedOut: LoginStep get() = Restart
            val Exit: LoginStep get() = BackFromFormName
            val Close: LoginStep get() = Finish
            val AuthPending: LoginStep get() = FinishAndOpenMain
        }
    }
}
