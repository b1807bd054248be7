/*
 * Describes the login background as a resource id, a string path or the hotel-group background,
 * each parcelable via @Parcelize.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface BackgroundImage: Parcelable {

    @Parcelize
    data class Resource(val resId: Int): BackgroundImage

    @Parcelize
    data object HotelGroupBackground: BackgroundImage

    @Parcelize
    data class Path(val path: String): BackgroundImage

    companion object {
        /**
         * Wraps any string in Path, whether or not it is a URL.
         */
        fun Image(url: String): BackgroundImage = Path(url)

        val Default: BackgroundImage get() = HotelGroupBackground
    }
}
