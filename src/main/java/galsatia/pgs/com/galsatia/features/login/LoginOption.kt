/*
 * Describes a sign-in provider. Google carries only a name, a label and a client id, while Other
 * also carries an auth URL, a redirect URI and an optional image.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LoginOption(
    open val name: String,
    open val label: String,
    open val clientId: String,
): Parcelable {

    @Parcelize
    data class Google(
        override val name: String,
        override val label: String,
        override val clientId: String,
    ): LoginOption(name, label, clientId)

    @Parcelize
    data class Other(
        override val name: String,
        override val label: String,
        override val clientId: String,
        val authUrl: String,
        val redirectUri: String,
        val image: String?,
    ): LoginOption(name, label, clientId)

    val authProvider: String get() = name

    /**
     * Built from clientId, so clientId "abc" gives "abc.txt".
     */
    val descriptionFileName: String get() = "$clientId.txt"
}
