/*
 * Models selectable icons in two kinds: static ones built from string and drawable resource ids,
 * and point-of-interest ones with a label, local image path and type.
 */
package app.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.itinerary5.Poi

sealed class IconItem(open val id: Int, open var isSelected: Boolean) {

    data class StaticIconItem(
        override val id: Int,
        @StringRes val labelResId: Int,
        @DrawableRes val iconResId: Int,
        override var isSelected: Boolean
    ) : IconItem(id, isSelected)

    data class PoiIconItem(
        override val id: Int,
        val label: String,
        val localPath: String,
        override var isSelected: Boolean,
        val type: Poi.PoiType
    ) : IconItem(id, isSelected)
}
