/*
 * Two optional ids, both null by default, carried as map bundle data.
 */
package app.map2

data class MapBundleData(
    val singlePoiId: Long? = null,
    val singleLocationId: Long? = null,
)
