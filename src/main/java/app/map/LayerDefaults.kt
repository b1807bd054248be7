/*
 * Returns two font names as a new list on each call.
 */
package app.map

object LayerDefaults {
    fun defaults(): List<String> = listOf("Open Sans Regular", "Arial Unicode MS Regular")
}
