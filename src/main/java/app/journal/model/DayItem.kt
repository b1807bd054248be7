/*
 * Describes one journal day by number, date text and optional photobook path, with a replaceable
 * daily image and an arrow mode that starts with both arrows disabled; instances are Serializable.
 */
package app.journal.model

import java.io.Serializable
import asset.FileAsset
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView

data class DayItem(
    val dayNumber: Int,
    var dailyImage: FileAsset?,
    val dateText: String?,
    var arrowMode: DayIndicatorView.ArrowMode = DayIndicatorView.ArrowMode.MODE_BOTH_DISABLED,
    val photobookImagePath: String? = null
) : Serializable
