/*
 * Holds a label and a URL read from JSON. Both are lateinit with private setters, so reading
 * either one before Gson sets it throws.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

class AvailabilityButtonResponse {
    lateinit var label: String
        private set

    @SerializedName("url")
    lateinit var url: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailabilityButtonResponse) return false

        if (label != other.label) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, with label "a" and url "b" the hash is 31 × 97 + 98 = 3105.
        var result = label.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "AvailabilityButtonResponse(label=$label, url=$url)"
    }
}
