/*
 * Maps server responses into login models. An auth method becomes a LoginOption only when a client
 * id is found; a Google method needs nothing more, while any other method also needs an authUrl.
 * Otherwise the problem is logged and null is returned. Operator responses become OperatorDetails
 * or OperatorData, with the hotel type set by whether a default reference code exists.
 */
package galsatia.pgs.com.galsatia.features.login

import logging.Logger
import app.login.HotelType
import app.login.OperatorDetails
import model.OperatorData
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

fun AuthMethodResponse.toLoginOption(galsatiaLogger: Logger): LoginOption? {
    // Falls back to the system client id when no server client id is given
    val clientId: String? = serverClientId ?: systemClientId

    return if (clientId != null) {
        // The name match ignores case, so "google" and "Google" both give a Google option, and
        // that branch never reads authUrl.
        if ("GOOGLE".equals(this.name, ignoreCase = true)) {
            LoginOption.Google(
                name = this.name,
                label = this.label,
                clientId = clientId
            )
        } else {

            // Copying into a local val lets the null check below narrow it to non-null.
            val urlAuth = this.authUrl
            if (urlAuth != null) {
                LoginOption.Other(
                    name = this.name,
                    label = this.label,
                    clientId = clientId,
                    authUrl = urlAuth,
                    redirectUri = this.redirectUri.orEmpty(),
                    image = this.image
                )
            } else {
                // The message embeds this response's toString, so the logged exception shows which
                // method lacked a URL.
                galsatiaLogger.logException(Exception("No authUrl for method: $this"))
                null
            }
        }
    } else {
        galsatiaLogger.logException(Exception("No client id for method: $this"))
        null
    }
}

/**
 * A null defaultReferenceCode gives TOUR_ONLY; any code, even an empty one, gives STAY.
 */
fun OperatorTypeResponse.toOperatorDetails(operatorCode: String) = OperatorDetails(
    name = operatorCode,
    type = if (this.defaultReferenceCode == null) HotelType.TOUR_ONLY else HotelType.STAY,
    defaultReferenceCode = this.defaultReferenceCode,
    autoLogin = this.autoLogin
)

/**
 * The operator's data for the login steps; its default reference code is the default passcode.
 */
fun OperatorTypeResponse.toOperatorData(operatorCode: String) = OperatorData(
    code = operatorCode,
    type = if (this.defaultReferenceCode == null) HotelType.TOUR_ONLY else HotelType.STAY,
    passcode = this.defaultReferenceCode
)

/**
 * Needs both flags: autoLogin true with a null code still gives false.
 */
val OperatorTypeResponse.hasDefaultPasscode: Boolean get() = autoLogin && defaultReferenceCode != null
