/*
 * Holds one feature entry read by Gson. The private setters leave the fields writable only inside
 * the class, so Gson fills them by reflection and callers only read them.
 */
package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

class FeatureResponse {
    @SerializedName("groupName")
    var groupName: String? = null
        private set

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("iconId")
    var iconId: Long = 0
        private set

    @SerializedName("isFeatured")
    var isFeatured: Boolean = false
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FeatureResponse) return false

        if (iconId != other.iconId) return false
        if (name != other.name) return false
        if (isFeatured != other.isFeatured) return false
        if (groupName != other.groupName) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, with a null string counting as 0, so
     * equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = iconId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + isFeatured.hashCode()
        result = 31 * result + (groupName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeatureResponse(iconId=$iconId, name=$name, isFeatured=$isFeatured, groupName=$groupName)"
    }


}
