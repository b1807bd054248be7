/*
 * Holds the content and url keys shared by the GPS and timed notification payloads, which extend
 * this class; toString prints both values in single quotes.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName

open class BaseNotificationJson {
    @SerializedName("content")
    var content: String? = null
        private set

    @SerializedName("url")
    var url: String? = null
        private set

    override fun toString(): String {
        return "BaseNotificationJson{" +
                "content='" + content + '\''.toString() +
                ", url='" + url + '\''.toString() +
                '}'.toString()
    }


}
