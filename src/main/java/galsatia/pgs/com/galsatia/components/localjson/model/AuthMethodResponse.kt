/*
 * Holds one authentication method read from JSON by Gson, which sets the properties by reflection
 * because their setters are private. name and label are lateinit, so if the JSON leaves them out,
 * reading them, or comparing, hashing or printing the object, throws
 * UninitializedPropertyAccessException; the other five stay null. equals and hashCode cover the
 * same seven properties, so equal objects hash alike.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

class AuthMethodResponse {

    lateinit var name: String
        private set

    lateinit var label: String
        private set

    var serverClientId: String? = null
        private set

    var systemClientId: String? = null
        private set

    var authUrl: String? = null
        private set

    /**
     * This is the only property whose JSON key, redirect_uri, differs from its name.
     */
    @SerializedName("redirect_uri")
    var redirectUri: String? = null
        private set

    var image: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthMethodResponse) return false

        if (name != other.name) return false
        if (label != other.label) return false
        if (serverClientId != other.serverClientId) return false
        if (systemClientId != other.systemClientId) return false
        if (authUrl != other.authUrl) return false
        if (redirectUri != other.redirectUri) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, which matches equals treating two nulls as equal.
        var result = name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (serverClientId?.hashCode() ?: 0)
        result = 31 * result + (systemClientId?.hashCode() ?: 0)
        result = 31 * result + (authUrl?.hashCode() ?: 0)
        result = 31 * result + (redirectUri?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthMethodResponse(name=$name, label=$label, serverClientId=$serverClientId, systemClientId=$systemClientId, authUrl=$authUrl, redirectUri=$redirectUri, image=$image)"
    }
}
