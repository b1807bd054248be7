/*
 * Groups an inspiration record, which may be null, with its overlays and an optional screen label.
 */
package app.itinerary5

import app.db.entity2.DbInspiration
import app.db.entity2.DbInspirationOverlay

data class InspirationRepoData(
    val dbInspiration: DbInspiration?,
    val overlays: List<DbInspirationOverlay>,
    val screenLabel: String?,
)
