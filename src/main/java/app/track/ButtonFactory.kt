/*
 * Keeps only the ButtonItem entries of the pair's second list and ignores the TrackItem.
 */
package app.track

import app.model.ButtonItem

object ButtonFactory {

    fun create(itemWithButtons: Pair<TrackItem, List<Any>>): List<ButtonItem> =
        itemWithButtons.second.filterIsInstance<ButtonItem>()
}
