package galsatia.pgs.com.galsatia.components.localjson.model

/**
 * A placeholder in an auth method's authUrl; value is the text that the login replaces.
 */
enum class AuthUrlPlaceholder(val value: String) {
    STATE("{state}"),
    NONCE("{nonce}"),
    REDIRECT_URI("{redirect_uri}")
}
