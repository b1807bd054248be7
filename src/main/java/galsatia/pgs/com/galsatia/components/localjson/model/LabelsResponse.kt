/*
 * Holds the labels object's single text, chooseResort, and bases equality and the hash on that
 * string alone.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

class LabelsResponse {

    /**
     * Maps the snake-case JSON key choose_resort to this property.
     */
    @SerializedName("choose_resort")
    lateinit var chooseResort: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelsResponse) return false

        if (chooseResort != other.chooseResort) return false

        return true
    }

    override fun hashCode(): Int {
        return chooseResort.hashCode()
    }

    override fun toString(): String {
        return "LabelsResponse(chooseResort=$chooseResort)"
    }
}
