/*
 * Wraps a map from string keys to lists of authentication methods, plus a flag saying whether
 * authentication is required to log in. equals compares the map by content, so it depends on
 * AuthMethodResponse.equals.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

class AuthMethodsResponse(
    val auth: Map<String, List<AuthMethodResponse>>,

    val authenticationRequiredToLogIn: Boolean = false
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthMethodsResponse) return false

        if (auth != other.auth) return false
        if (authenticationRequiredToLogIn != other.authenticationRequiredToLogIn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = auth.hashCode()
        result = 31 * result + authenticationRequiredToLogIn.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthMethodsResponse(auth=$auth, authenticationRequiredToLogIn=$authenticationRequiredToLogIn)"
    }

    /**
     * authMethods and hideUserIdInput are read-only aliases: hideUserIdInput is true exactly when
     * authenticationRequiredToLogIn is.
     */
    val authMethods: Map<String, List<AuthMethodResponse>> get() = auth

    val hideUserIdInput: Boolean get() = authenticationRequiredToLogIn
}
