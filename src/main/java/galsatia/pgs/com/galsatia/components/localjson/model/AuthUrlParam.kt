package galsatia.pgs.com.galsatia.components.localjson.model

/**
 * A parameter an auth provider sends back on the redirect URI; key is its name in the query or fragment.
 */
enum class AuthUrlParam(val key: String) {
    STATE("state"),
    CODE("code"),
    ID_TOKEN("id_token"),
    ACCESS_TOKEN("access_token")
}
