/*
 * Merges stored locations and itinerary POIs into one coordinate-pair list, stored locations
 * first.
 */
package app.offline

import app.db.entity.DbLocation
import app.itinerary5.Poi
import io.reactivex.functions.BiFunction

/**
 * Only direct children are added. The fold starts from a copy, so the input is unchanged.
 * distinctBy keeps the first occurrence, so a parent wins over a child with the same id.
 */
class TileZipper: BiFunction<List<DbLocation>, List<Poi>, List<Pair<Double, Double>>> {
    override fun apply(
        pointsDb: List<DbLocation>,
        galsatiaPoints: List<Poi>
    ): List<Pair<Double, Double>> {
        // Points followed by all their children, each id kept once
        val vp = galsatiaPoints.fold(galsatiaPoints.toMutableList()) { acc, v ->
            acc.also { a -> a.addAll(v.children) }
        }.distinctBy { it.id }.map { Pair(it.value, it.key)}
        val pd = pointsDb.map { Pair(it.latitude, it.longitude) }
        return pd + vp
    }


}
