/*
 * One entry of a media report's per-type breakdown, pairing a type name with a size.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class MediaTypeDef(

        var type: String = "",

        var size: Long = 0

)
