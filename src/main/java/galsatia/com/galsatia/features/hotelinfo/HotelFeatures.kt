package galsatia.com.galsatia.features.hotelinfo

import app.db.DbFeature
import app.map2.Feature

/**
 * The stay's stored features as the feature list shows them, under their group titles.
 */
fun List<*>.toFeatures(): List<Feature> =
    filterIsInstance<DbFeature>().map { Feature(it.groupName, it.name, it.isFeatured) }
