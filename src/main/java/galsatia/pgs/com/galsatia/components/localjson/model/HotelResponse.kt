/*
 * Holds one hotel entry: a label, two image strings, operator and reference codes, and a type.
 * With no SerializedName annotations, Gson's default naming maps each JSON key to the property of
 * the same name. Every property is lateinit, so a missing key leaves that property unset, and
 * reading it throws.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

class HotelResponse {
    lateinit var label: String
        private set

    lateinit var backgroundImage: String
        private set

    lateinit var overlayImage: String
        private set

    lateinit var operatorCode: String
        private set

    lateinit var referenceCode: String
        private set

    lateinit var type: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotelResponse) return false

        if (label != other.label) return false
        if (backgroundImage != other.backgroundImage) return false
        if (overlayImage != other.overlayImage) return false
        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // swapping two field values usually changes the result.
        var result = label.hashCode()
        result = 31 * result + backgroundImage.hashCode()
        result = 31 * result + overlayImage.hashCode()
        result = 31 * result + operatorCode.hashCode()
        result = 31 * result + referenceCode.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "HotelResponse(label=$label, backgroundImage=$backgroundImage, overlayImage=$overlayImage, operatorCode=$operatorCode, referenceCode=$referenceCode, type=$type)"
    }
}
