/*
 * Wraps a ClientRequest so that it serializes under a `client` JSON key.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ClientHolder(
    @SerializedName("client")
    val client: ClientRequest
)
