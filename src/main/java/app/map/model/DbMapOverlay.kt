package app.map.model

import app.inspiration.DailyFragment
import java.util.UUID

/**
 * The corners run clockwise from topLeft to bottomLeft.
 */
data class DbMapOverlay(
    val uuid: UUID,
    val type: ButtonState,
    val itineraryId: Long,
    val assetId: Long,

    val topLeft: DailyFragment,
    val topRight: DailyFragment,
    val bottomRight: DailyFragment,
    val bottomLeft: DailyFragment
)
