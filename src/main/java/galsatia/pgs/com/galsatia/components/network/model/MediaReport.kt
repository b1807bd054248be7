package galsatia.pgs.com.galsatia.components.network.model

import java.util.ArrayList

/**
 * Contains the reported media
 */
data class MediaReport(

        var total: Long = 0,

        var images: Long = 0,

        var videos: Long = 0,

        var byType: ArrayList<MediaTypeDef> = arrayListOf()
)
