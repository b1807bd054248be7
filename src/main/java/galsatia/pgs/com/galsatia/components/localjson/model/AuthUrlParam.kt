package galsatia.pgs.com.galsatia.components.localjson.model

enum class AuthUrlParam(val key: String) {
    STATE("state"),
    CODE("code"),
    ID_TOKEN("id_token"),
    ACCESS_TOKEN("access_token")
}
