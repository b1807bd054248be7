/*
 * Carries an operator code and reference code pair, written by Gson under those key names, with
 * equality, hashing and a string form defined over both fields.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class LocalLogin(

    @SerializedName("operatorCode")
    private val operatorCode: String,

    @SerializedName("referenceCode")
    private val referenceCode: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalLogin) return false

        if (this.operatorCode != other.operatorCode) return false
        if (this.referenceCode != other.referenceCode) return false

        return true
    }

    /**
     * Combines both codes with the 31 multiplier, so pairs that are equal under equals always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = this.operatorCode.hashCode()
        result = 31 * result + this.referenceCode.hashCode()
        return result
    }

    override fun toString(): String = "LocalLogin(operatorCode=$operatorCode, referenceCode=$referenceCode)"
}
