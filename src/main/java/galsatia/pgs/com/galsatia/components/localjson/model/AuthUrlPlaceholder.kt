package galsatia.pgs.com.galsatia.components.localjson.model

enum class AuthUrlPlaceholder(val value: String) {
    STATE("{state}"),
    NONCE("{nonce}"),
    REDIRECT_URI("{redirect_uri}")
}
